/*
 * Creates typed signals and implements them with a copy-on-write handler list plus a set marking
 * the handlers to drop after one call. Each handler is held at most once, and dispatch calls
 * handlers in the order they were added.
 */
package br.com.normerio.revvejanoandroid3.signal;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {

    @Inject
    public SignalFactory() {
    }

    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<T>();
    }

    /**
     * Dispatches on the caller's thread. Handlers are iterated over a snapshot, so a handler may
     * add or remove handlers while a dispatch runs.
     */
    public static class SignalImpl<T> implements Signal<T> {

        private final List<Handler<T>> _handlers = new CopyOnWriteArrayList<Handler<T>>();
        /**
         * Only marks handlers in _handlers as one-shot. A handler in this set that is not in
         * _handlers is never called.
         */
        private final Set<Handler<T>> _onceHandlers = ConcurrentHashMap.newKeySet();

        @Override
        public void add(Handler<T> handler) {
            if (!_handlers.contains(handler)) {
                _handlers.add(handler);
            }
        }

        @Override
        public void addOnce(Handler<T> handler) {
            _onceHandlers.add(handler);
            add(handler);
        }

        @Override
        public void remove(Handler<T> handler) {
            _handlers.remove(handler);
            _onceHandlers.remove(handler);
        }

        public void dispatch(T data) {
            for (Handler<T> handler : _handlers) {
                // A one-shot handler is removed before it runs, so a dispatch from inside it
                // cannot call it again. Handlers removed earlier in this dispatch are skipped even
                // though the snapshot still holds them.
                if (_onceHandlers.remove(handler)) {
                    _handlers.remove(handler);
                }
                else if (!_handlers.contains(handler)) {
                    continue;
                }
                handler.onDispatch(data);
            }
        }
    }
}
