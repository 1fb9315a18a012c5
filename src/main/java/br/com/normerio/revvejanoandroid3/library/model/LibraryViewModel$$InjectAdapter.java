/*
 * Builds and fills LibraryViewModel instances for the Dagger object graph. The linker calls attach
 * first, which looks up a binding for each dependency by its class-name key. get and injectMembers
 * read those bindings, so neither may run before attach. get passes the signal factory and library
 * model to the constructor and then assigns the five injected fields through injectMembers.
 * getDependencies reports constructor inputs and field inputs in separate sets.
 */
package br.com.normerio.revvejanoandroid3.library.model;

import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.library.operation.OperationManager;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;
import br.com.normerio.revvejanoandroid3.utils.RenditionUtils;
import br.com.normerio.revvejanoandroid3.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link br.com.normerio.revvejanoandroid3.library.model.LibraryViewModel}.
 */
public final class LibraryViewModel$$InjectAdapter extends Binding<LibraryViewModel>
        implements MembersInjector<LibraryViewModel>, Provider<LibraryViewModel> {
    private Binding<SignalFactory> signalFactory;
    private Binding<LibraryModel> libraryModel;
    /**
     * A second binding for the same LibraryModel key as libraryModel; this one feeds the
     * _libraryModel field, while the other feeds the constructor argument.
     */
    private Binding<LibraryModel> libraryModel_;
    private Binding<BackgroundExecutor> executor;
    private Binding<RenditionUtils> _renditionUtils;
    private Binding<SettingsService> _settingsService;
    private Binding<OperationManager> _operationManager;

    /**
     * Creates a new binding to {@link br.com.normerio.revvejanoandroid3.library.model.LibraryViewModel}.
     */
    public LibraryViewModel$$InjectAdapter() {
        // Registers the provide key, the members key prefixed with members/, true as the singleton
        // flag matching the class's @Singleton, and the class itself as the requirer.
        super("br.com.normerio.revvejanoandroid3.library.model.LibraryViewModel",
                "members/br.com.normerio.revvejanoandroid3.library.model.LibraryViewModel", true,
                LibraryViewModel.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        signalFactory = (Binding<SignalFactory>) linker.requestBinding(
                "br.com.normerio.revvejanoandroid3.signal.SignalFactory", LibraryViewModel.class);
        libraryModel = (Binding<LibraryModel>) linker.requestBinding(
                "br.com.normerio.revvejanoandroid3.library.model.LibraryModel", LibraryViewModel.class);
        libraryModel_ = (Binding<LibraryModel>) linker.requestBinding(
                "br.com.normerio.revvejanoandroid3.library.model.LibraryModel", LibraryViewModel.class);
        executor = (Binding<BackgroundExecutor>) linker.requestBinding(
                "br.com.normerio.revvejanoandroid3.utils.concurrent.BackgroundExecutor",
                LibraryViewModel.class);
        _renditionUtils = (Binding<RenditionUtils>) linker.requestBinding(
                "br.com.normerio.revvejanoandroid3.utils.RenditionUtils", LibraryViewModel.class);
        _settingsService = (Binding<SettingsService>) linker.requestBinding(
                "br.com.normerio.revvejanoandroid3.configuration.SettingsService", LibraryViewModel.class);
        _operationManager = (Binding<OperationManager>) linker.requestBinding(
                "br.com.normerio.revvejanoandroid3.library.operation.OperationManager",
                LibraryViewModel.class);
    }

    /**
     * Used internally to obtain dependency information.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Constructor arguments go in the first set and field injections in the second, matching
        // how get and injectMembers use them.
        getBindings.add(signalFactory);
        getBindings.add(libraryModel);
        injectMembersBindings.add(libraryModel_);
        injectMembersBindings.add(executor);
        injectMembersBindings.add(_renditionUtils);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_operationManager);
    }

    /**
     * Used internally to provide a {@code br.com.normerio.revvejanoandroid3.library.model.LibraryViewModel}
     * using its {@code @Inject}-annotated constructor and this adapter's
     * {@link #injectMembers(LibraryViewModel)} method.
     */
    @Override
    public LibraryViewModel get() {
        LibraryViewModel result = new LibraryViewModel(signalFactory.get(), libraryModel.get());
        // This runs only after the constructor returns. The constructor reads _operationManager
        // before that, so it calls the application graph's inject on itself, and this call then
        // assigns the fields a second time.
        injectMembers(result);
        return result;
    }

    /**
     * Injects the {@code @Inject}-annotated fields of an instance of
     * {@code br.com.normerio.revvejanoandroid3.library.model.LibraryViewModel}.
     */
    @Override
    public void injectMembers(LibraryViewModel object) {
        // The fields are assigned directly, so in LibraryViewModel they must stay visible to this
        // package and cannot be private.
        object._libraryModel = libraryModel_.get();
        object._executor = executor.get();
        object._renditionUtils = _renditionUtils.get();
        object._settingsService = _settingsService.get();
        object._operationManager = _operationManager.get();
    }
}
