/*
 * Tracks the one running state-changing operation together with the current ModificationKey.
 * registerOperation fills that slot and hands out the key. operationComplete clears the slot and
 * creates a fresh key, so any copy of the key kept by the finished operation no longer passes
 * validateKey. Every method locks the owner, so registration, completion and validation never
 * interleave.
 */
package br.com.normerio.revvejanoandroid3.library.operation;

import br.com.normerio.revvejanoandroid3.utils.ModificationKey;

/**
 * An owner that admits one state-changing operation at a time and hands it its modification key,
 * replaced when that operation completes.
 */
public abstract class KeyedOperationOwner implements OperationOwner {

    private ModificationKey _modificationKey = new ModificationKey();
    private Operation<?> _currentStateChangingOperation = null;

    public synchronized boolean validateKey(ModificationKey key) {
        // Identity comparison: only the exact key object issued to the current operation matches,
        // and an equal-looking new key does not.
        return key == _modificationKey;
    }

    public synchronized Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    @Override
    public synchronized void registerOperation(Operation<?> operation) {
        if (operation.isStateChanging()) {
            if (_currentStateChangingOperation != null) {
                throw new IllegalArgumentException(
                        "Cannot add a StateChanging Operation when one already exists");
            }
            _currentStateChangingOperation = operation;
            operation.provideKey(_modificationKey);
        }
    }

    @Override
    public synchronized void operationComplete(Operation<?> operation) {
        if (_currentStateChangingOperation == operation) {
            _currentStateChangingOperation = null;
            _modificationKey = new ModificationKey();
        }
    }
}
