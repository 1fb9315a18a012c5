/*
 * Describes ApplicationModule to the Dagger object graph. The constructor hands ModuleAdapter the
 * module's injected keys, its empty static-injection and include lists, and its flags. newModule
 * makes the module instance.
 */
package br.com.normerio.revvejanoandroid3;

import dagger.internal.ModuleAdapter;

/**
 * Meta-data about the {@link ApplicationModule} module: the members keys of its injects, and no
 * provider methods.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Each key is "members/" followed by a fully qualified class name. The fifteen keys match, in
   * order, the injects list on ApplicationModule.
   */
  private static final String[] INJECTS = {
      "members/br.com.normerio.revvejanoandroid3.library.LibraryActivity",
      "members/br.com.normerio.revvejanoandroid3.library.settings.SettingsActivity",
      "members/br.com.normerio.revvejanoandroid3.library.CoverGridView",
      "members/br.com.normerio.revvejanoandroid3.library.model.LibraryModel",
      "members/br.com.normerio.revvejanoandroid3.library.model.LibraryViewModel",
      "members/br.com.normerio.revvejanoandroid3.library.operation.OperationFactory",
      "members/br.com.normerio.revvejanoandroid3.library.operation.LibraryUpdate",
      "members/br.com.normerio.revvejanoandroid3.library.operation.SignIn",
      "members/br.com.normerio.revvejanoandroid3.library.operation.SignOut",
      "members/br.com.normerio.revvejanoandroid3.library.operation.Subscribe",
      "members/br.com.normerio.revvejanoandroid3.library.operation.ArticleParse",
      "members/br.com.normerio.revvejanoandroid3.content.ContentFactory",
      "members/br.com.normerio.revvejanoandroid3.jsapi.ReadingApiMediator",
      "members/br.com.normerio.revvejanoandroid3.persistence.PersistenceManager",
      "members/br.com.normerio.revvejanoandroid3.utils.ActivityLifecycleService",
  };
  /**
   * Empty, so the module asks for no static injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Empty, so no other module is included.
   */
  private static final Class<?>[] INCLUDES = { };

  public ApplicationModule$$ModuleAdapter() {
    // The module is not an override and not a library. Because it is complete, every dependency of
    // the listed types must be found in the graph.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  /**
   * Used to get a module instance; the module has no state, so any new instance serves.
   */
  @Override public ApplicationModule newModule() {
    return new ApplicationModule();
  }
}
