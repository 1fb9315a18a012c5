/*
 * A state-changing operation that, on the executor's thread, passes the stored user name, password
 * and token to the authentication provider's login.
 */
package br.com.normerio.revvejanoandroid3.library.operation;

import br.com.normerio.revvejanoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;

import javax.inject.Inject;

/**
 * Signs the user in through the AuthenticationProvider.
 */
public class SignIn extends Operation<Void> {

    @Inject AuthenticationProvider _authenticationProvider;
    @Inject LibraryModel _libraryModel;

    private final String _userName;
    private final String _password;
    private final String _authToken;

    SignIn(String userName, String password, String authToken) {
        super(true);
        _userName = userName;
        _password = password;
        _authToken = authToken;
    }

    @Override
    public void postConstruct() {
        super.postConstruct();
        // Set here rather than in the constructor, because _libraryModel is injected only after
        // construction and OperationFactory calls postConstruct after injecting.
        setOwner(_libraryModel);
    }

    @Override
    protected void doWork() throws Throwable {
        _authenticationProvider.login(_userName, _password, _authToken);
    }
}
