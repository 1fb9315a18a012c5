/*
 * Builds and injects the singleton LibraryModel for Dagger. attach resolves nine bindings by key.
 * getDependencies splits them into two constructor bindings and seven field bindings. get calls
 * the two-argument constructor with the first two and then lets injectMembers assign the other
 * seven. Because injectMembers runs only after the constructor returns, the injected fields are
 * still null while the LibraryModel constructor runs, including when it subscribes to the
 * authentication signal.
 */
package br.com.normerio.revvejanoandroid3.library.model;

import br.com.normerio.revvejanoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.library.operation.OperationFactory;
import br.com.normerio.revvejanoandroid3.model.FolioFactory;
import br.com.normerio.revvejanoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;
import br.com.normerio.revvejanoandroid3.utils.AssetUtils;
import br.com.normerio.revvejanoandroid3.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryModel$$InjectAdapter extends Binding<LibraryModel>
    implements MembersInjector<LibraryModel>, Provider<LibraryModel> {
  private Binding<SignalFactory> _factoryBinding;
  private Binding<AuthenticationProvider> _authenticationProviderBinding;
  private Binding<PersistenceManager> _persistenceManagerBinding;
  private Binding<OperationFactory> _operationFactoryBinding;
  private Binding<BackgroundExecutor> _executorBinding;
  private Binding<SignalFactory> _signalFactoryBinding;
  private Binding<FolioFactory> _folioFactoryBinding;
  private Binding<AssetUtils> _assetUtilsBinding;
  private Binding<SettingsService> _settingsServiceBinding;

  public LibraryModel$$InjectAdapter() {
    // The true flag marks the binding as a singleton, which matches @Singleton on LibraryModel, so
    // the graph hands out one shared model.
    super("br.com.normerio.revvejanoandroid3.library.model.LibraryModel", "members/br.com.normerio.revvejanoandroid3.library.model.LibraryModel", true, LibraryModel.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // _factoryBinding and _signalFactoryBinding request the same SignalFactory key. The first
    // feeds the constructor argument and the second feeds the _signalFactory field.
    _factoryBinding = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revvejanoandroid3.signal.SignalFactory", LibraryModel.class);
        _authenticationProviderBinding = (Binding<AuthenticationProvider>) linker.requestBinding("br.com.normerio.revvejanoandroid3.auth.AuthenticationProvider", LibraryModel.class);
        _persistenceManagerBinding = (Binding<PersistenceManager>) linker.requestBinding("br.com.normerio.revvejanoandroid3.persistence.PersistenceManager", LibraryModel.class);
        _operationFactoryBinding = (Binding<OperationFactory>) linker.requestBinding("br.com.normerio.revvejanoandroid3.library.operation.OperationFactory", LibraryModel.class);
        _executorBinding = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revvejanoandroid3.utils.concurrent.BackgroundExecutor", LibraryModel.class);
        _signalFactoryBinding = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revvejanoandroid3.signal.SignalFactory", LibraryModel.class);
        _folioFactoryBinding = (Binding<FolioFactory>) linker.requestBinding("br.com.normerio.revvejanoandroid3.model.FolioFactory", LibraryModel.class);
        _assetUtilsBinding = (Binding<AssetUtils>) linker.requestBinding("br.com.normerio.revvejanoandroid3.utils.AssetUtils", LibraryModel.class);
        _settingsServiceBinding = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revvejanoandroid3.configuration.SettingsService", LibraryModel.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only these two are needed to call the constructor; the rest are needed afterwards to fill
    // fields.
    getBindings.add(_factoryBinding);
    getBindings.add(_authenticationProviderBinding);

    injectMembersBindings.add(_persistenceManagerBinding);
    injectMembersBindings.add(_operationFactoryBinding);
    injectMembersBindings.add(_executorBinding);
    injectMembersBindings.add(_signalFactoryBinding);
    injectMembersBindings.add(_folioFactoryBinding);
    injectMembersBindings.add(_assetUtilsBinding);
    injectMembersBindings.add(_settingsServiceBinding);
  }

  @Override public LibraryModel get() {
    // The argument order must match the constructor signature: the SignalFactory first, then the
    // AuthenticationProvider.
    LibraryModel result = new LibraryModel(_factoryBinding.get(), _authenticationProviderBinding.get());
    injectMembers(result);
    return result;
  }

  /**
   * Each field assigned here is package-private in LibraryModel, so this adapter can only set them
   * while it stays in the same package.
   */
  @Override public void injectMembers(LibraryModel object) {
    object._persistenceManager = _persistenceManagerBinding.get();
        object._operationFactory = _operationFactoryBinding.get();
        object._executor = _executorBinding.get();
        object._signalFactory = _signalFactoryBinding.get();
        object._folioFactory = _folioFactoryBinding.get();
        object._assetUtils = _assetUtilsBinding.get();
        object._settingsService = _settingsServiceBinding.get();
  }

}
