package br.com.normerio.revvejanoandroid3.library.operation;

import br.com.normerio.revvejanoandroid3.signal.Signal;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;
import br.com.normerio.revvejanoandroid3.utils.ModificationKey;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * A unit of background work on an owner. Built by OperationFactory, which injects it and calls
 * postConstruct; started once on an executor.
 *
 * @param <T> the progress type
 */
public abstract class Operation<T> {

    @Inject SignalFactory _signalFactory;
    @Inject OperationManager _operationManager;

    /**
     * The owner's key, handed over when a state-changing operation registers.
     */
    protected ModificationKey _key;

    private final boolean _isStateChanging;
    private final AtomicBoolean _started = new AtomicBoolean(false);
    private volatile boolean _cancelled = false;
    private volatile Throwable _throwable;
    private OperationOwner _owner;
    private String _id;
    private SignalFactory.SignalImpl<Operation<T>> _workDoneSignal;
    private SignalFactory.SignalImpl<Operation<T>> _removedSignal;

    public Operation(boolean isStateChanging) {
        _isStateChanging = isStateChanging;
    }

    public void postConstruct() {
        _id = UUID.randomUUID().toString();
        _workDoneSignal = _signalFactory.createSignal();
        _removedSignal = _signalFactory.createSignal();
    }

    protected abstract void doWork() throws Throwable;

    /**
     * Registers with the owner, which may refuse by throwing, and with the OperationManager, then
     * runs the work on the executor. When the work ends the work-done signal is dispatched, the
     * owner is told, the operation leaves the OperationManager and the removed signal is
     * dispatched, in that order.
     */
    public void start(Executor executor) throws DoubleStartException {
        if (_started.getAndSet(true)) {
            throw new DoubleStartException();
        }
        if (_owner != null) {
            _owner.registerOperation(this);
        }
        final Map<String, Operation<?>> operations = _operationManager.getCurrentOperations();
        synchronized (operations) {
            operations.put(_id, this);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!_cancelled) {
                    try {
                        doWork();
                    } catch (Throwable throwable) {
                        _throwable = throwable;
                    }
                }
                _workDoneSignal.dispatch(Operation.this);
                if (_owner != null) {
                    _owner.operationComplete(Operation.this);
                }
                synchronized (operations) {
                    operations.remove(_id);
                }
                _removedSignal.dispatch(Operation.this);
            }
        });
    }

    /**
     * Work that has not begun is skipped; work under way runs to its end.
     */
    public void cancel() {
        _cancelled = true;
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    public String getId() {
        return _id;
    }

    public boolean isStateChanging() {
        return _isStateChanging;
    }

    protected void setOwner(OperationOwner owner) {
        _owner = owner;
    }

    public void provideKey(ModificationKey key) {
        _key = key;
    }

    /**
     * The throwable the work ended with, or null.
     */
    public Throwable getThrowable() {
        return _throwable;
    }

    public Signal<Operation<T>> getWorkDoneSignal() {
        return _workDoneSignal;
    }

    public Signal<Operation<T>> getRemovedSignal() {
        return _removedSignal;
    }

    public static class DoubleStartException extends Exception {
    }
}
