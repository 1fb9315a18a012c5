package br.com.normerio.revvejanoandroid3.signal;

/**
 * A typed event that handlers subscribe to instead of listener interfaces.
 */
public interface Signal<T> {

    void add(Handler<T> handler);

    /**
     * The handler is removed after its first call.
     */
    void addOnce(Handler<T> handler);

    void remove(Handler<T> handler);

    interface Handler<T> {
        void onDispatch(T data);
    }
}
