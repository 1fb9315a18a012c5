/*
 * Dagger 1 binding that creates SignOut objects and fills their injected fields. attach looks up
 * one binding per injected dependency, plus a members-only binding for the Operation superclass.
 * getDependencies reports all of these to the graph. get builds an instance with the no-argument
 * constructor and passes it to injectMembers, which sets the six fields and then lets the
 * Operation binding inject the superclass members. attach must run before get or injectMembers,
 * because the binding fields stay null until then.
 */
package br.com.normerio.revvejanoandroid3.library.operation;

import br.com.normerio.revvejanoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;
import br.com.normerio.revvejanoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvejanoandroid3.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<SignOut>} implementation which satisfies JIT bindings for
 * {@code SignOut}.
 */
public final class SignOut$$InjectAdapter extends Binding<SignOut> implements MembersInjector<SignOut>, Provider<SignOut> {
    /**
     * Each of these is looked up in attach by its fully qualified type name and stays null before
     * that.
     */
    private Binding<AuthenticationProvider> _authenticationProvider;
    private Binding<EntitlementService> _entitlementService;
    private Binding<LibraryModel> _libraryModel;
    private Binding<NetworkUtils> _networkUtils;
    private Binding<PersistenceManager> _persistenceManager;
    private Binding<SettingsService> _settingsService;
    /**
     * This binding injects only the fields Operation declares; it never constructs anything.
     */
    private Binding<Operation> supertype;

    public SignOut$$InjectAdapter() {
        // The provide key is the class name and the members key adds the "members/" prefix. The
        // false flag marks the binding as not a singleton, so each get call builds a new SignOut.
        super("br.com.normerio.revvejanoandroid3.library.operation.SignOut", "members/br.com.normerio.revvejanoandroid3.library.operation.SignOut", false, SignOut.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependencies.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("br.com.normerio.revvejanoandroid3.auth.AuthenticationProvider", SignOut.class);
        _entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revvejanoandroid3.entitlement.EntitlementService", SignOut.class);
        _libraryModel = (Binding<LibraryModel>) linker.requestBinding("br.com.normerio.revvejanoandroid3.library.model.LibraryModel", SignOut.class);
        _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("br.com.normerio.revvejanoandroid3.utils.NetworkUtils", SignOut.class);
        _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("br.com.normerio.revvejanoandroid3.persistence.PersistenceManager", SignOut.class);
        _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revvejanoandroid3.configuration.SettingsService", SignOut.class);
        // The false argument lets this resolve even if Operation declares no injected members. The
        // request uses the "members/" key, so only field injection is asked for.
        supertype = (Binding<Operation>) linker.requestBinding("members/br.com.normerio.revvejanoandroid3.library.operation.Operation", SignOut.class, false, true);
    }

    /**
     * Adds the dependencies of this binding to {@code injectMembersBindings}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All seven bindings go into injectMembersBindings because SignOut gets every dependency
        // through fields. getBindings stays empty since the constructor takes no arguments.
        injectMembersBindings.add(_authenticationProvider);
        injectMembersBindings.add(_entitlementService);
        injectMembersBindings.add(_libraryModel);
        injectMembersBindings.add(_networkUtils);
        injectMembersBindings.add(_persistenceManager);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully provisioned instance satisfying this binding.
     */
    @Override
    public SignOut get() {
        // A new instance is made on every call, and it is fully injected before it is returned.
        SignOut result = new SignOut();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code javax.inject.Inject} annotated fields in the given instance,
     * satisfying its dependencies.
     */
    @Override
    public void injectMembers(SignOut object) {
        object._authenticationProvider = _authenticationProvider.get();
        object._entitlementService = _entitlementService.get();
        object._libraryModel = _libraryModel.get();
        object._networkUtils = _networkUtils.get();
        object._persistenceManager = _persistenceManager.get();
        object._settingsService = _settingsService.get();
        // SignOut's own fields are set first and the Operation fields last.
        supertype.injectMembers(object);
    }
}
