package br.com.normerio.revvejanoandroid3.jsapi;

import br.com.normerio.revvejanoandroid3.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<SettingsApi>} implementation which calls the
 * {@code @Inject} annotated constructor of {@link SettingsApi} and
 * injects the members of its supertype.
 */
public final class SettingsApi$$InjectAdapter extends Binding<SettingsApi> implements MembersInjector<SettingsApi>, Provider<SettingsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public SettingsApi$$InjectAdapter() {
    // Both keys are given, so this adapter can build SettingsApi through its @Inject constructor
    // and can also inject an existing instance.
    super("br.com.normerio.revvejanoandroid3.jsapi.SettingsApi", "members/br.com.normerio.revvejanoandroid3.jsapi.SettingsApi", false, SettingsApi.class);
  }

  /**
   * Used internally to obtain bindings for dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("br.com.normerio.revvejanoandroid3.analytics.TrackerService", SettingsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/br.com.normerio.revvejanoandroid3.jsapi.JsApiService", SettingsApi.class, false, true);
  }

  /**
   * Used internally to obtain the dependencies of the constructor and the supertype.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // TrackerService is a constructor argument, so it is a get binding. The supertype is needed
    // only for members injection.
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance.
   */
  @Override
  public SettingsApi get() {
    // The constructor runs first and the supertype members are injected afterwards, so
    // JsApiService fields are not yet set while the SettingsApi constructor runs.
    SettingsApi result = new SettingsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members of the supertype in the given instance.
   */
  @Override
  public void injectMembers(SettingsApi object) {
    supertype.injectMembers(object);
  }
}
