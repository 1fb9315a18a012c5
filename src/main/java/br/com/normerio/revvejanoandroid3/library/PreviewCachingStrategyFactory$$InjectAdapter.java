/*
 * Supplies PreviewCachingStrategyFactory instances to the Dagger object graph. attach resolves the
 * FolioPreviewProvider binding through the Linker, and getDependencies reports it as a
 * member-injection dependency. get builds the factory with its no-argument constructor and then
 * fills the field through injectMembers. attach must run before get or injectMembers, because the
 * binding field stays null until then.
 */
package br.com.normerio.revvejanoandroid3.library;

import br.com.normerio.revvejanoandroid3.library.preview.FolioPreviewProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PreviewCachingStrategyFactory$$InjectAdapter extends Binding<PreviewCachingStrategyFactory>
    implements MembersInjector<PreviewCachingStrategyFactory>, Provider<PreviewCachingStrategyFactory> {
  private Binding<FolioPreviewProvider> _folioPreviewProvider;

  public PreviewCachingStrategyFactory$$InjectAdapter() {
    // The arguments are the provide key, the members key, a singleton flag set to true to match
    // the class's @Singleton, and the class itself.
    super("br.com.normerio.revvejanoandroid3.library.PreviewCachingStrategyFactory", "members/br.com.normerio.revvejanoandroid3.library.PreviewCachingStrategyFactory", true, PreviewCachingStrategyFactory.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _folioPreviewProvider = (Binding<FolioPreviewProvider>) linker.requestBinding("br.com.normerio.revvejanoandroid3.library.preview.FolioPreviewProvider", PreviewCachingStrategyFactory.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because the constructor takes no arguments, so creating an
    // instance needs no other binding.
    injectMembersBindings.add(_folioPreviewProvider);
  }

  @Override public PreviewCachingStrategyFactory get() {
    PreviewCachingStrategyFactory result = new PreviewCachingStrategyFactory();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PreviewCachingStrategyFactory object) {
    object._folioPreviewProvider = _folioPreviewProvider.get();
  }

}
