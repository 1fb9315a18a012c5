package br.com.normerio.revvejanoandroid3.library.operation;

/**
 * The item an operation works on. It is told when the operation starts, and may refuse it by
 * throwing, and when it completes.
 */
public interface OperationOwner {

    void registerOperation(Operation<?> operation);

    void operationComplete(Operation<?> operation);
}
