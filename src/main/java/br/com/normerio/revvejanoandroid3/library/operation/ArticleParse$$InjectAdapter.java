/*
 * Fills the injected fields of ArticleParse objects created with new; it offers no way to
 * construct one. attach looks up bindings for the five services and for the members of the
 * Operation superclass. injectMembers then assigns the five fields and passes the same object to
 * the Operation binding, so inherited fields are filled too. Nothing is built through a
 * constructor, so getDependencies puts every binding in the members set.
 */
package br.com.normerio.revvejanoandroid3.library.operation;

import br.com.normerio.revvejanoandroid3.foliomodel.parser.FolioXmlReader;
import br.com.normerio.revvejanoandroid3.logging.LoggingService;
import br.com.normerio.revvejanoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvejanoandroid3.utils.FileUtils;
import br.com.normerio.revvejanoandroid3.utils.factories.StreamFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<ArticleParse>} implementation which satisfies
 * Dagger's required API while delegating member injection to the given
 * Binding for {@link Operation}.
 */
public final class ArticleParse$$InjectAdapter extends Binding<ArticleParse>
        implements MembersInjector<ArticleParse> {
    private Binding<Operation> operationBinding;
    private Binding<FolioXmlReader> _folioXmlReader;
    private Binding<StreamFactory> _streamFactory;
    private Binding<FileUtils> _fileUtils;
    private Binding<PersistenceManager> _persistenceManager;
    private Binding<LoggingService> _loggingService;

    public ArticleParse$$InjectAdapter() {
        // A null provide key registers only the members key, and false marks the binding as not a
        // singleton.
        super(null, "members/br.com.normerio.revvejanoandroid3.library.operation.ArticleParse", false,
                ArticleParse.class);
    }

    @Override
    public void attach(Linker linker) {
        _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding(
                "br.com.normerio.revvejanoandroid3.foliomodel.parser.FolioXmlReader",
                ArticleParse.class);
        _streamFactory = (Binding<StreamFactory>) linker.requestBinding(
                "br.com.normerio.revvejanoandroid3.utils.factories.StreamFactory",
                ArticleParse.class);
        _fileUtils = (Binding<FileUtils>) linker.requestBinding(
                "br.com.normerio.revvejanoandroid3.utils.FileUtils", ArticleParse.class);
        _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding(
                "br.com.normerio.revvejanoandroid3.persistence.PersistenceManager",
                ArticleParse.class);
        _loggingService = (Binding<LoggingService>) linker.requestBinding(
                "br.com.normerio.revvejanoandroid3.logging.LoggingService", ArticleParse.class);
        // Requests the superclass's members binding by its members/ key, so Operation's own
        // injected fields are resolved through its own adapter.
        operationBinding = (Binding<Operation>) linker.requestBinding(
                "members/br.com.normerio.revvejanoandroid3.library.operation.Operation",
                ArticleParse.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set1) {
        set1.add(_folioXmlReader);
        set1.add(_streamFactory);
        set1.add(_fileUtils);
        set1.add(_persistenceManager);
        set1.add(_loggingService);
        set1.add(operationBinding);
    }

    @Override
    public void injectMembers(ArticleParse object) {
        object._folioXmlReader = _folioXmlReader.get();
        object._streamFactory = _streamFactory.get();
        object._fileUtils = _fileUtils.get();
        object._persistenceManager = _persistenceManager.get();
        object._loggingService = _loggingService.get();
        // Runs last, after this class's fields are set. The superclass fields come from the
        // Operation binding requested in attach.
        operationBinding.injectMembers(object);
    }
}
