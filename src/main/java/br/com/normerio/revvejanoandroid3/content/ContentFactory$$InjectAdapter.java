/*
 * Supplies ContentFactory instances to the Dagger object graph by acting as its binding, members
 * injector and provider all at once. The linker first calls attach, which looks up a binding for
 * each of the seven field types by key, and then getDependencies reports them so the graph can
 * link them. After that, get builds a ContentFactory with its no-argument constructor and hands it
 * to injectMembers, which fills each package-visible field from its binding. attach must run
 * before get or injectMembers, because the binding fields stay null until it does.
 */
package br.com.normerio.revvejanoandroid3.content;

import br.com.normerio.revvejanoandroid3.folioview.controller.FolioViewUtils;
import br.com.normerio.revvejanoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revvejanoandroid3.image.BitmapFactory;
import br.com.normerio.revvejanoandroid3.pdf.PdfManager;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;
import br.com.normerio.revvejanoandroid3.utils.ActivityLifecycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  public ContentFactory$$InjectAdapter() {
    // The first key is the provide key and the second the members-injection key; true marks the
    // binding as a singleton, in line with the @Singleton annotation on ContentFactory.
    super("br.com.normerio.revvejanoandroid3.content.ContentFactory", "members/br.com.normerio.revvejanoandroid3.content.ContentFactory", true, ContentFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each dependency is requested by its fully qualified class name, and ContentFactory.class is
    // passed as the class asking for it.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("br.com.normerio.revvejanoandroid3.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("br.com.normerio.revvejanoandroid3.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("br.com.normerio.revvejanoandroid3.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("br.com.normerio.revvejanoandroid3.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("br.com.normerio.revvejanoandroid3.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revvejanoandroid3.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("br.com.normerio.revvejanoandroid3.utils.ActivityLifecycleService", ContentFactory.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven go into injectMembersBindings and none into getBindings, because the constructor
    // takes no arguments and only the fields need these dependencies.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  @Override
  public ContentFactory get() {
    ContentFactory result = new ContentFactory();
    // Fields are assigned only after construction, so the ContentFactory constructor cannot use
    // any of them.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ContentFactory object) {
    // injectMembers can also be called on an instance the caller built itself, and it overwrites
    // all seven fields in the same order as attach.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }
}
