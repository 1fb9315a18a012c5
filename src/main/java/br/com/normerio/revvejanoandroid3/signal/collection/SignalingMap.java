package br.com.normerio.revvejanoandroid3.signal.collection;

import br.com.normerio.revvejanoandroid3.signal.Signal;

import java.util.List;
import java.util.Map;

/**
 * A map that signals the values put into it.
 */
public interface SignalingMap<K, V> extends Map<K, V> {

    Signal<List<V>> getAddSignal();
}
