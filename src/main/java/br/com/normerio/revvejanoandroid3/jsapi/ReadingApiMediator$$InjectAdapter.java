/*
 * Lets Dagger's object graph fill the seven @Inject fields of ReadingApiMediator, and then the
 * fields JsApiMediator declares, on a mediator built elsewhere. The linker first calls attach,
 * which resolves one binding per field type plus a members binding for the superclass.
 * getDependencies then reports all of them as members-injection dependencies, and injectMembers
 * reads each binding in turn. Because the provide key passed up is null, the adapter only injects
 * members and never constructs a mediator. injectMembers relies on attach having run, since every
 * binding field starts out null.
 */
package br.com.normerio.revvejanoandroid3.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<ReadingApiMediator>} implementation which injects the
 * {@code @Inject} annotated fields of {@link ReadingApiMediator}.
 */
public final class ReadingApiMediator$$InjectAdapter extends Binding<ReadingApiMediator> implements MembersInjector<ReadingApiMediator> {
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<ReadingApi> _readingApi;
  private Binding<FolioDataApi> _folioDataApi;
  private Binding<JsApiMediator> supertype;

  /**
   * The null first key means there is no key under which the graph hands out new mediators. The
   * "members/" key is what an inject call on an existing mediator looks up, and false marks the
   * binding as not a singleton.
   */
  public ReadingApiMediator$$InjectAdapter() {
    super(null, "members/br.com.normerio.revvejanoandroid3.jsapi.ReadingApiMediator", false, ReadingApiMediator.class);
  }

  /**
   * Used internally to obtain bindings for dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding("br.com.normerio.revvejanoandroid3.jsapi.TransactionApi", ReadingApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding("br.com.normerio.revvejanoandroid3.jsapi.DialogApi", ReadingApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding("br.com.normerio.revvejanoandroid3.jsapi.DeviceApi", ReadingApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("br.com.normerio.revvejanoandroid3.jsapi.ConfigurationApi", ReadingApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("br.com.normerio.revvejanoandroid3.jsapi.AnalyticsApi", ReadingApiMediator.class);
    _readingApi = (Binding<ReadingApi>) linker.requestBinding("br.com.normerio.revvejanoandroid3.jsapi.ReadingApi", ReadingApiMediator.class);
    _folioDataApi = (Binding<FolioDataApi>) linker.requestBinding("br.com.normerio.revvejanoandroid3.jsapi.FolioDataApi", ReadingApiMediator.class);
    // The two extra flags ask for the superclass members binding without requiring it to have
    // injections of its own, and mark it as a library binding.
    supertype = (Binding<JsApiMediator>) linker.requestBinding("members/br.com.normerio.revvejanoandroid3.jsapi.JsApiMediator", ReadingApiMediator.class, false, true);
  }

  /**
   * Used internally to obtain the dependencies of the injected fields.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(_readingApi);
    injectMembersBindings.add(_folioDataApi);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the {@code @Inject} annotated fields in the given instance,
   * then the members of its supertype.
   */
  @Override
  public void injectMembers(ReadingApiMediator object) {
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    object._readingApi = _readingApi.get();
    object._folioDataApi = _folioDataApi.get();
    // Subclass fields are set before the superclass's, so whatever JsApiMediator injects is filled
    // last.
    supertype.injectMembers(object);
  }
}
