package br.com.normerio.revvejanoandroid3.library.operation;

import br.com.normerio.revvejanoandroid3.signal.collection.SignalingHashMap;
import br.com.normerio.revvejanoandroid3.signal.collection.SignalingMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Every started operation that has not finished, by id. Callers lock the map while they change it.
 */
@Singleton
public class OperationManager {

    private final SignalingHashMap<String, Operation<?>> _currentOperations = new SignalingHashMap<String, Operation<?>>();

    @Inject
    public OperationManager() {
    }

    public SignalingMap<String, Operation<?>> getCurrentOperations() {
        return _currentOperations;
    }
}
