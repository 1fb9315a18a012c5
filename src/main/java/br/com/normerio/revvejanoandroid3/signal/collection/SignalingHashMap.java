/*
 * Extends HashMap so that putting values also dispatches them on an add signal, synchronously on
 * the caller's thread. Removals send no signal.
 */
package br.com.normerio.revvejanoandroid3.signal.collection;

import br.com.normerio.revvejanoandroid3.signal.Signal;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V> {

    private final SignalFactory.SignalImpl<List<V>> _addSignal = new SignalFactory.SignalImpl<List<V>>();

    @Override
    public Signal<List<V>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public V put(K key, V value) {
        V previous = super.put(key, value);
        // Dispatches on every put, including one that replaces an existing key's value or stores
        // null.
        _addSignal.dispatch(Collections.singletonList(value));
        return previous;
    }

    /**
     * One dispatch for the whole batch; an empty map dispatches nothing.
     */
    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        super.putAll(map);
        if (!map.isEmpty()) {
            _addSignal.dispatch(new ArrayList<V>(map.values()));
        }
    }

    /**
     * Removes each key in turn. Keys that are absent are passed over by remove, and no signal is
     * sent.
     */
    public void removeAll(Collection<K> keys) {
        for (K key : keys) {
            remove(key);
        }
    }
}
