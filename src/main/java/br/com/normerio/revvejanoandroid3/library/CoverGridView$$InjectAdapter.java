/*
 * Fills the four @Inject fields of CoverGridView from Dagger's object graph. attach resolves one
 * binding per field type, getDependencies reports them as members-injection dependencies, and
 * injectMembers copies each binding's value into the matching package-private field. No supertype
 * binding is requested, so ListView's members are left untouched. The null provide key means the
 * graph never constructs a CoverGridView itself.
 */
package br.com.normerio.revvejanoandroid3.library;

import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;
import br.com.normerio.revvejanoandroid3.utils.AssetUtils;
import br.com.normerio.revvejanoandroid3.utils.DeviceUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<CoverGridView>} implementation which injects the
 * {@code @Inject} annotated fields of {@link CoverGridView}.
 */
public final class CoverGridView$$InjectAdapter extends Binding<CoverGridView> implements MembersInjector<CoverGridView> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<LibraryModel> _libraryModel;
  private Binding<AssetUtils> _assetUtils;

  public CoverGridView$$InjectAdapter() {
    // Only the "members/" key is registered, so this binding answers inject calls on existing
    // views and never requests for new ones.
    super(null, "members/br.com.normerio.revvejanoandroid3.library.CoverGridView", false, CoverGridView.class);
  }

  /**
   * Used internally to obtain bindings for dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revvejanoandroid3.utils.DeviceUtils", CoverGridView.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revvejanoandroid3.configuration.SettingsService", CoverGridView.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("br.com.normerio.revvejanoandroid3.library.model.LibraryModel", CoverGridView.class);
    _assetUtils = (Binding<AssetUtils>) linker.requestBinding("br.com.normerio.revvejanoandroid3.utils.AssetUtils", CoverGridView.class);
  }

  /**
   * Used internally to obtain the dependencies of the injected fields.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_assetUtils);
  }

  /**
   * Injects the {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(CoverGridView object) {
    // attach must have run first; until then every binding field here is null.
    object._deviceUtils = _deviceUtils.get();
    object._settingsService = _settingsService.get();
    object._libraryModel = _libraryModel.get();
    object._assetUtils = _assetUtils.get();
  }
}
