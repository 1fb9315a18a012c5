package br.com.normerio.revvejanoandroid3;

import br.com.normerio.revvejanoandroid3.content.ContentFactory;
import br.com.normerio.revvejanoandroid3.jsapi.ReadingApiMediator;
import br.com.normerio.revvejanoandroid3.library.CoverGridView;
import br.com.normerio.revvejanoandroid3.library.LibraryActivity;
import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;
import br.com.normerio.revvejanoandroid3.library.model.LibraryViewModel;
import br.com.normerio.revvejanoandroid3.library.operation.ArticleParse;
import br.com.normerio.revvejanoandroid3.library.operation.LibraryUpdate;
import br.com.normerio.revvejanoandroid3.library.operation.OperationFactory;
import br.com.normerio.revvejanoandroid3.library.operation.SignIn;
import br.com.normerio.revvejanoandroid3.library.operation.SignOut;
import br.com.normerio.revvejanoandroid3.library.operation.Subscribe;
import br.com.normerio.revvejanoandroid3.library.settings.SettingsActivity;
import br.com.normerio.revvejanoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvejanoandroid3.utils.ActivityLifecycleService;

import dagger.Module;

/**
 * The application graph. Every injected type has an @Inject constructor, so the module provides
 * nothing; it lists the types that are injected or fetched from the graph.
 */
@Module(injects = {
        LibraryActivity.class,
        SettingsActivity.class,
        CoverGridView.class,
        LibraryModel.class,
        LibraryViewModel.class,
        OperationFactory.class,
        LibraryUpdate.class,
        SignIn.class,
        SignOut.class,
        Subscribe.class,
        ArticleParse.class,
        ContentFactory.class,
        ReadingApiMediator.class,
        PersistenceManager.class,
        ActivityLifecycleService.class
})
public class ApplicationModule {
}
