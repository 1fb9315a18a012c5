/*
 * Signs the user in against the configured server and stores the returned token in the private
 * authentication preferences; being signed in just means a token is stored. login and logout both
 * go through setAuthToken. It compares the state before and after the write and dispatches only on
 * a change. Other services read getAuthToken to authorize their requests, e.g. EntitlementService.
 */
package br.com.normerio.revvejanoandroid3.auth;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.signal.Signal;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;
import br.com.normerio.revvejanoandroid3.utils.NetworkUtils;

import com.google.common.base.Strings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the user's auth token, got from {ServerUrl}/signin and kept in the preferences.
 */
@Singleton
public class AuthenticationProvider {

    private static final String AUTH_TOKEN = "authToken";

    /**
     * Field-injected after the constructor runs, so they are unset inside it.
     */
    @Inject SettingsService _settingsService;
    @Inject NetworkUtils _networkUtils;

    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;

    @Inject
    public AuthenticationProvider(SignalFactory signalFactory) {
        _authenticationChangedSignal = signalFactory.createSignal();
    }

    /**
     * Dispatches the new state each time it changes.
     */
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    public boolean isAuthenticated() {
        // Any stored token counts, even an empty string; only a missing key reads as signed out.
        return getAuthToken() != null;
    }

    public String getAuthToken() {
        return getPreferences().getString(AUTH_TOKEN, null);
    }

    /**
     * A given token is taken as it is. Otherwise an empty user name or password is refused before
     * any request, and a refused sign-in throws IOException.
     */
    public void login(String userName, String password, String authToken) throws IOException, JSONException {
        if (authToken == null) {
            if (Strings.isNullOrEmpty(userName) || Strings.isNullOrEmpty(password)) {
                throw new IllegalArgumentException("A user name and a password are needed to sign in");
            }
            // Form-encoded body. For example, user "a b" and password "x&y" give
            // user=a+b&password=x%26y.
            String form = "user=" + URLEncoder.encode(userName, "UTF-8") + "&password="
                    + URLEncoder.encode(password, "UTF-8");
            // Sent with no token. The reply must be a JSON object holding an authToken string;
            // otherwise getString throws JSONException and nothing is stored.
            String answer = _networkUtils.fetchString(_settingsService.getString("ServerUrl") + "/signin", null, form);
            authToken = new JSONObject(answer).getString(AUTH_TOKEN);
        }
        setAuthToken(authToken);
    }

    public void logout() {
        setAuthToken(null);
    }

    /**
     * Synchronized so that, across threads, the read, the write and the comparison run as one
     * step.
     */
    private synchronized void setAuthToken(String authToken) {
        boolean wasAuthenticated = isAuthenticated();
        // putString with null removes the key, which is how logout signs out.
        getPreferences().edit().putString(AUTH_TOKEN, authToken).commit();
        // Replacing one token with another keeps the state true, so nothing is dispatched.
        if (wasAuthenticated != isAuthenticated()) {
            _authenticationChangedSignal.dispatch(isAuthenticated());
        }
    }

    private SharedPreferences getPreferences() {
        return MainApplication.getApplication().getSharedPreferences("authentication", Context.MODE_PRIVATE);
    }
}
