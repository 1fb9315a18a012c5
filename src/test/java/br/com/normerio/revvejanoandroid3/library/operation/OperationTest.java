/*
 * Checks the life cycle of a state-changing operation. It holds the model's key and is registered
 * with the operation manager from start until it is removed. Starting it twice is refused, and so
 * is starting a second state-changing operation meanwhile. Queued work is kept in a list and run
 * by hand, so the state can be inspected between start and completion. DownloadProgress.override
 * is also checked for the order of its byte counts.
 */
package br.com.normerio.revvejanoandroid3.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;
import br.com.normerio.revvejanoandroid3.purchasing.PurchasingService;
import br.com.normerio.revvejanoandroid3.signal.Signal;
import br.com.normerio.revvejanoandroid3.utils.ModificationKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperationTest {

    @Test
    public void stateChangingOperationHoldsTheModelKeyUntilItCompletes() throws Exception {
        final LibraryModel model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        OperationFactory factory = MainApplication.getApplication().getApplicationGraph().get(OperationFactory.class);
        final Subscribe operation = factory.createSubscribe(model, "token",
                new PurchasingService.PurchaseResponse("product", new Date(), false));
        final List<String> events = new ArrayList<String>();
        operation.getWorkDoneSignal().add(new Signal.Handler<Operation<Void>>() {
            @Override
            public void onDispatch(Operation<Void> done) {
                events.add("workDone, current=" + (model.getCurrentStateChangingOperation() == done));
            }
        });
        operation.getRemovedSignal().add(new Signal.Handler<Operation<Void>>() {
            @Override
            public void onDispatch(Operation<Void> done) {
                events.add("removed, current=" + (model.getCurrentStateChangingOperation() == done));
            }
        });
        List<Runnable> work = new ArrayList<Runnable>();

        // start queues the work in the list instead of running it.
        operation.start(work::add);
        // Reads the operation's package-private key and operation manager to check them directly.
        ModificationKey key = operation._key;
        assertTrue(model.validateKey(key));
        assertTrue(operation._operationManager.getCurrentOperations().containsKey(operation.getId()));
        assertThrows(Operation.DoubleStartException.class, () -> operation.start(work::add));
        // While the key is held, a second state-changing operation such as sign-out is refused
        // with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> factory.createSignOut().start(work::add));

        work.get(0).run();

        // workDone fires while the operation is still the model's current one; removed fires only
        // after the model has let it go.
        assertEquals("[workDone, current=true, removed, current=false]", events.toString());
        assertFalse(model.validateKey(key));
        assertTrue(operation.getThrowable() instanceof IllegalStateException);
        assertFalse(operation._operationManager.getCurrentOperations().containsKey(operation.getId()));
    }

    @Test
    public void overrideTakesBytesExtractedBeforeBytesValidated() {
        DownloadProgress progress = new DownloadProgress(100);
        DownloadProgress other = new DownloadProgress(0);
        // Copies into other: the total comes from progress (100), the counts from the arguments in
        // order downloaded 50, extracted 20, validated 30.
        progress.override(other, null, 50L, 20L, 30L);
        assertEquals(100, other.getTotalBytes());
        assertEquals(50, other.getBytesDownloaded());
        assertEquals(20, other.getBytesExtracted());
        assertEquals(30, other.getBytesValidated());
    }
}
