/*
 * Fetches entitlements from ServerUrl plus /entitlements with the current auth token, which is
 * null when signed out. It maps the JSON array reply into Entitlement objects. Network and parse
 * failures are both wrapped in EntitlementException, so callers handle one checked type.
 */
package br.com.normerio.revvejanoandroid3.entitlement;

import br.com.normerio.revvejanoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.entitlement.exceptions.EntitlementException;
import br.com.normerio.revvejanoandroid3.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the entitlements of the signed-in user, or those of any reader when signed out, from
 * {ServerUrl}/entitlements.
 */
@Singleton
public class EntitlementService {

    @Inject AuthenticationProvider _authenticationProvider;
    @Inject SettingsService _settingsService;
    @Inject NetworkUtils _networkUtils;

    @Inject
    public EntitlementService() {
    }

    public List<Entitlement> getEntitlements() throws EntitlementException {
        try {
            // The reply must be a JSON array of objects; any other top-level shape, or a
            // non-object element, throws JSONException.
            JSONArray entries = new JSONArray(_networkUtils.fetchString(
                    _settingsService.getString("ServerUrl") + "/entitlements",
                    _authenticationProvider.getAuthToken(), null));
            List<Entitlement> entitlements = new ArrayList<Entitlement>();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                Entitlement entitlement = new Entitlement();
                // A missing key leaves the field null. A value of another type is turned into a
                // string, so the number 42 becomes "42".
                entitlement.productId = entry.optString("productId", null);
                entitlement.type = entry.optString("type", null);
                entitlement.subscriberId = entry.optString("subscriberId", null);
                entitlement.subscriberType = entry.optString("subscriberType", null);
                entitlements.add(entitlement);
            }
            // An empty array gives an empty list, not null.
            return entitlements;
        }
        catch (IOException | JSONException e) {
            throw new EntitlementException(e);
        }
    }
}
