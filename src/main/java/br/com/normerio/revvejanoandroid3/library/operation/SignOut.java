/*
 * Signs the user out and brings the library's folio entitlement data up to date. doWork logs out
 * first and then takes one of two paths. In content-viewer mode it cancels folio downloads and
 * removes folios that are not installed. Otherwise it groups folios by product id and cancels
 * paid, entitled downloads. When online, it fetches entitlements, rewrites the entitlement fields
 * of matching folios and clears the type on folios with no match. When offline, or when fetching
 * fails, it clears only "integrator" types. The library is persisted only when an update reports a
 * change.
 */
package br.com.normerio.revvejanoandroid3.library.operation;

import br.com.normerio.revvejanoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLog;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvejanoandroid3.entitlement.Entitlement;
import br.com.normerio.revvejanoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvejanoandroid3.entitlement.exceptions.EntitlementException;
import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;
import br.com.normerio.revvejanoandroid3.model.Folio;
import br.com.normerio.revvejanoandroid3.model.vo.FolioDescriptor;
import br.com.normerio.revvejanoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvejanoandroid3.utils.NetworkUtils;

import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class SignOut extends Operation<Void> {

    @Inject
    AuthenticationProvider _authenticationProvider;

    @Inject
    LibraryModel           _libraryModel;

    @Inject
    EntitlementService     _entitlementService;

    @Inject
    SettingsService _settingsService;

    @Inject
    PersistenceManager _persistenceManager;

    @Inject
    NetworkUtils             _networkUtils;

    protected SignOut() {
        super(true);
    }

    @Override
    public void postConstruct() {
        super.postConstruct();
        // This reads _libraryModel, so field injection must have finished before postConstruct is
        // called.
        setOwner(_libraryModel);
    }

    @Override
    protected void doWork() throws Throwable {
        boolean shouldPersist = false;

        // Logout runs before either path, and anything it throws leaves doWork at once.
        _authenticationProvider.logout();

        if (_settingsService.isAdobeContentViewer()) {
            doWorkForAdobeContentViewer();
        } else {
            // A multimap is used because several folios can share one product id. Folios with a
            // null or empty product id are never added, so no later step in doWork touches them.
            final Multimap<String, Folio> productIdFoliosMap = HashMultimap.create();

            for (final Folio folio : _libraryModel.getFolios().values()) {
                if (!Strings.isNullOrEmpty(folio.getProductId())) {
                    productIdFoliosMap.put(folio.getProductId(), folio);

                    // cancel running downloads of paid folios that carry an entitlement type
                    if (!folio.isFree() && folio.isDownloading() && folio.getEntitlementType() != null) {
                        // Only download operations are cancelled; any other state-changing
                        // operation keeps running.
                        Operation op = folio.getCurrentStateChangingOperation();
                        if (op instanceof BaseFolioDownload) {
                            op.cancel();
                        }
                    }
                }
            }

            if (_networkUtils.isOnline()) {
                // tracks updates made here; these are persisted inside the try block
                boolean foliosUpdated = false;
                try {
                    // Get the list of entitlements
                    final List<Entitlement> entitlements = _entitlementService.getEntitlements();

                    // If the list is null, nothing is rewritten or cleared and nothing is
                    // persisted.
                    if (entitlements != null) {
                        for (final Entitlement entitlement : entitlements) {
                            // Multimap.get returns an empty collection, not null, for a product id
                            // with no folios.
                            final Collection<Folio> linkedFolios = productIdFoliosMap.get(entitlement.productId);
                            if (!linkedFolios.isEmpty()) {
                                for (final Folio folio : linkedFolios) {
                                    final FolioDescriptor descriptor = new FolioDescriptor();
                                    descriptor.id = folio.getId();
                                    // nullToEmpty makes a missing entitlement field overwrite the
                                    // old value with an empty string.
                                    descriptor.entitlementType = Strings.nullToEmpty(entitlement.type);
                                    descriptor.subscriberId = Strings.nullToEmpty(entitlement.subscriberId);
                                    descriptor.subscriberType = Strings.nullToEmpty(entitlement.subscriberType);

                                    // updateWith comes before the || so it always runs. Once the
                                    // flag is true it stays true; for example, results of true and
                                    // then false leave it true.
                                    foliosUpdated = folio.updateWith(_key, descriptor) || foliosUpdated;
                                }
                                // Removing the matched folios leaves only the unmatched ones for
                                // the clearing loop. If a later entitlement has the same product
                                // id, it finds nothing and goes to the error branch.
                                productIdFoliosMap.removeAll(entitlement.productId);
                            } else {
                                // No folio in the library has this entitlement's product id.
                                DpsLog.e(DpsLogCategory.AUTHENTICATION, "A pending update for folio with product id %s" +
                                                "could not complete because the folio could not be found.", entitlement.productId);
                            }
                        }
                        // Folios without a matching entitlement lose their entitlement type
                        for (final Folio folio : productIdFoliosMap.values()) {
                            final FolioDescriptor descriptor = new FolioDescriptor();
                            descriptor.id = folio.getId();
                            descriptor.entitlementType = "";

                            foliosUpdated = folio.updateWith(_key, descriptor) || foliosUpdated;
                        }

                        if (foliosUpdated) {
                            // Persisting here means shouldPersist stays false on this path, so the
                            // library is not saved a second time.
                            _libraryModel.persist();
                        }
                    }

                } catch (final EntitlementException e) {
                    DpsLog.e(DpsLogCategory.AUTHENTICATION, e, "exception while trying to get entitlements.");
                    // Clearing runs first so it is not skipped when foliosUpdated is already true.
                    // The map may already have lost some entries to removeAll before the
                    // exception.
                    if (clearIntegratorEntitlements(productIdFoliosMap.values()) || foliosUpdated) {
                        shouldPersist = true;
                    }
                }
            } else {
                // When offline, only "integrator" types are cleared; other entitlement types are
                // kept.
                if (clearIntegratorEntitlements(productIdFoliosMap.values())) {
                    shouldPersist = true;
                }
            }

            if (shouldPersist) {
                _libraryModel.persist();
            }
        }
    }

    private void doWorkForAdobeContentViewer() throws Throwable {
        List<Folio> uninstalledFolios = new ArrayList<Folio>();
        for (final Folio folio : _libraryModel.getFolios().values()) {
            Operation op = folio.getCurrentStateChangingOperation();
            // Unlike the other path, this cancels downloads for every folio, not only paid ones.
            if (op instanceof BaseFolioDownload) {
                op.cancel();
            }
            if (!folio.isInstalled()) {
                uninstalledFolios.add(folio);
            }
        }
        if (uninstalledFolios.size() > 0) {
            // The folios are removed from the model and the model is persisted before each removed
            // folio is unpersisted.
            _libraryModel.removeFolios(_key, uninstalledFolios);
            _libraryModel.persist();
            for (Folio folio : uninstalledFolios) {
                folio.unpersist();
            }
        }
    }

    private boolean clearIntegratorEntitlements(Collection<Folio> folios) {
        boolean updated = false;
        for (Folio folio : folios) {
            // Calling equals on the literal keeps a null entitlement type from throwing; such
            // folios are skipped.
            if ("integrator".equals(folio.getEntitlementType())) {
                final FolioDescriptor descriptor = new FolioDescriptor();
                descriptor.id = folio.getId();
                descriptor.entitlementType = "";
                updated = folio.updateWith(_key, descriptor) || updated;
            }
        }

        // This is true if any updateWith call reported a change, and false for an empty
        // collection.
        return updated;
    }

}
