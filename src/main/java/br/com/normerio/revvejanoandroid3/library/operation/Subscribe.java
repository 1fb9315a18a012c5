/*
 * A state-changing operation owned by the library model. On the executor's thread it turns a
 * completed purchase response into a single Subscription made from the product id, the token and
 * the purchase date. It adds that subscription using the owner's key and then persists the model.
 */
package br.com.normerio.revvejanoandroid3.library.operation;

import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;
import br.com.normerio.revvejanoandroid3.model.Subscription;
import br.com.normerio.revvejanoandroid3.purchasing.PurchasingService;

import java.util.Collections;

/**
 * Records the subscription of a completed purchase in the library model.
 */
public class Subscribe extends Operation<Void> {

    private final LibraryModel _libraryModel;
    private final String _token;
    private final PurchasingService.PurchaseResponse _purchaseResponse;

    public Subscribe(LibraryModel libraryModel, String token,
            PurchasingService.PurchaseResponse purchaseResponse) {
        super(true);
        _libraryModel = libraryModel;
        _token = token;
        _purchaseResponse = purchaseResponse;
        setOwner(libraryModel);
    }

    @Override
    protected void doWork() throws Throwable {
        // An incomplete purchase throws, which Operation records as the throwable, and the model
        // is left unchanged.
        if (!_purchaseResponse.completed) {
            throw new IllegalStateException("The purchase of " + _purchaseResponse.productId + " did not complete");
        }
        Subscription subscription = new Subscription(_purchaseResponse.productId, _token,
                _purchaseResponse.purchaseDate);
        _libraryModel.addSubscriptions(_key, Collections.singletonList(subscription));
        _libraryModel.persist();
    }
}
