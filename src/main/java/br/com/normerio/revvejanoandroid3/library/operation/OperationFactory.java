/*
 * Creates each operation type and passes it through prepare, which injects its fields from the
 * application graph and then calls postConstruct. The order matters: postConstruct uses the
 * injected SignalFactory, and SignIn's override reads the injected LibraryModel. An operation
 * built with new that skips prepare is left with those fields unset.
 */
package br.com.normerio.revvejanoandroid3.library.operation;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;
import br.com.normerio.revvejanoandroid3.model.Article;
import br.com.normerio.revvejanoandroid3.purchasing.PurchasingService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Builds operations injected through the application graph and ready to start.
 */
@Singleton
public class OperationFactory {

    @Inject
    public OperationFactory() {
    }

    public LibraryUpdate createUpdate(LibraryModel libraryModel) {
        // The returned operation has not been started; the caller must call start with an
        // executor, and may do so only once.
        return prepare(new LibraryUpdate(libraryModel));
    }

    public SignIn createSignIn(String userName, String password, String authToken) {
        return prepare(new SignIn(userName, password, authToken));
    }

    public SignOut createSignOut() {
        return prepare(new SignOut());
    }

    public Subscribe createSubscribe(LibraryModel libraryModel, String token,
            PurchasingService.PurchaseResponse purchaseResponse) {
        return prepare(new Subscribe(libraryModel, token, purchaseResponse));
    }

    public ArticleParse createArticleParse(Article article, boolean isRightBinding) {
        return prepare(new ArticleParse(article, isRightBinding));
    }

    private <O extends Operation<?>> O prepare(O operation) {
        MainApplication.getApplication().getApplicationGraph().inject(operation);
        operation.postConstruct();
        return operation;
    }
}
