/*
 * Fetches the server's library JSON and turns each entry into a FolioDescriptor, adding
 * entitlement details by product id. It then matches the descriptors by id against the model's
 * folios. Matched and new folios are updated and added using the owner's key, while unmatched
 * folios that are not installed are removed and unpersisted. The update is state-changing and
 * owned by the LibraryModel, so it relies on the key that registration provides.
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
import br.com.normerio.revvejanoandroid3.model.FolioFactory;
import br.com.normerio.revvejanoandroid3.model.vo.FolioDescriptor;
import br.com.normerio.revvejanoandroid3.utils.NetworkUtils;

import com.google.common.base.Strings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Reads the library from {ServerUrl}/library: adds new folios, updates known ones and drops those
 * the server no longer lists unless they are installed, then persists the model. While the reader
 * is signed in, listed folios also take the reader's entitlements. Every entry is read before any
 * folio changes, so an entry that cannot be read leaves the folios as they were.
 */
public class LibraryUpdate extends Operation<Void> {

    @Inject SettingsService _settingsService;
    @Inject NetworkUtils _networkUtils;
    @Inject FolioFactory _folioFactory;
    @Inject AuthenticationProvider _authenticationProvider;
    @Inject EntitlementService _entitlementService;

    private final LibraryModel _libraryModel;

    public LibraryUpdate(LibraryModel libraryModel) {
        super(true);
        _libraryModel = libraryModel;
        setOwner(libraryModel);
    }

    @Override
    protected void doWork() throws Throwable {
        String serverUrl = _settingsService.getString("ServerUrl");
        // Any exception from the fetch or from JSON parsing leaves doWork before the model
        // changes, and Operation stores it as the throwable.
        JSONObject library = new JSONObject(_networkUtils.fetchString(serverUrl + "/library", null, null));
        JSONArray entries = library.getJSONArray("folios");
        // Dates are parsed as year-month-day; a date that cannot be parsed throws ParseException
        // before any folio changes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        List<FolioDescriptor> descriptors = new ArrayList<FolioDescriptor>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            FolioDescriptor descriptor = new FolioDescriptor();
            // Only id is required; getString throws when it is missing, while the other text
            // fields default to null and the flags default to false.
            descriptor.id = entry.getString("id");
            descriptor.productId = entry.optString("productId", null);
            descriptor.magazineTitle = entry.optString("magazineTitle", null);
            descriptor.folioNumber = entry.optString("folioNumber", null);
            descriptor.date = entry.has("date") ? dateFormat.parse(entry.getString("date")) : null;
            descriptor.price = entry.optString("price", null);
            descriptor.free = entry.optBoolean("free");
            descriptor.stage = entry.optBoolean("stage");
            // previewUrl is resolved against the server, so an entry value covers/1.jpg becomes
            // ServerUrl + "/covers/1.jpg".
            descriptor.previewUrl = entry.has("previewUrl") ? serverUrl + "/" + entry.getString("previewUrl") : null;
            descriptor.shouldPersist = true;
            descriptors.add(descriptor);
        }

        Map<String, Entitlement> entitlements = new HashMap<String, Entitlement>();
        if (_authenticationProvider.isAuthenticated()) {
            try {
                for (Entitlement entitlement : _entitlementService.getEntitlements()) {
                    // When several entitlements share a productId, the later one replaces the
                    // earlier.
                    entitlements.put(entitlement.productId, entitlement);
                }
            } catch (EntitlementException e) {
                DpsLog.e(DpsLogCategory.AUTHENTICATION, e, "exception while trying to get entitlements.");
            }
        }

        // A copy of the model's folios: each listed id is removed from it, so whatever remains is
        // what the server no longer lists.
        Map<String, Folio> knownFolios = new HashMap<String, Folio>(_libraryModel.getFolios());
        List<Folio> listedFolios = new ArrayList<Folio>();
        for (FolioDescriptor descriptor : descriptors) {
            Entitlement entitlement = entitlements.get(descriptor.productId);
            // HashMap allows a null key, so the productId check stops entries with a null or empty
            // product id from picking up an entitlement stored under that key.
            if (entitlement != null && !Strings.isNullOrEmpty(descriptor.productId)) {
                descriptor.entitlementType = Strings.nullToEmpty(entitlement.type);
                descriptor.subscriberId = Strings.nullToEmpty(entitlement.subscriberId);
                descriptor.subscriberType = Strings.nullToEmpty(entitlement.subscriberType);
            }
            // If an id appears twice in the response, the second entry finds no known folio left
            // and gets a newly created folio.
            Folio folio = knownFolios.remove(descriptor.id);
            if (folio == null) {
                folio = _folioFactory.createFolio(descriptor.id);
            }
            folio.updateWith(_key, descriptor);
            listedFolios.add(folio);
        }

        List<Folio> droppedFolios = new ArrayList<Folio>();
        for (Folio folio : knownFolios.values()) {
            // Installed folios stay in the model even when the server no longer lists them.
            if (!folio.isInstalled()) {
                droppedFolios.add(folio);
            }
        }

        // Adds run before removals; the two lists never overlap, because dropped folios come only
        // from the unmatched remainder.
        _libraryModel.addFolios(_key, listedFolios);
        _libraryModel.removeFolios(_key, droppedFolios);
        for (Folio folio : droppedFolios) {
            folio.unpersist();
        }
        _libraryModel.setServerLastModifiedDate(_key, library.optString("lastModified", null));
        // Persisted last, once every folio change and the last-modified value have been applied.
        _libraryModel.persist();
    }
}
