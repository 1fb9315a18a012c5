/*
 * Resolves named settings such as ServerUrl. It checks the settings preferences first, then asks
 * Resources.getIdentifier for a bool or string resource of that name in the app's own package.
 * Other services also use the static getPreferences directly to keep their own keys in the same
 * file.
 */
package br.com.normerio.revvejanoandroid3.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import br.com.normerio.revvejanoandroid3.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A setting is read from the "settings" preferences when they hold it, else from the resource of
 * the same name (res/values/settings.xml), else it is null.
 */
@Singleton
public class SettingsService {

    @Inject
    public SettingsService() {
    }

    public Boolean getBoolean(String name) {
        if (getPreferences().contains(name)) {
            // The default is never used, because contains was checked. A value stored under the
            // name with another type throws ClassCastException.
            return getPreferences().getBoolean(name, false);
        }
        int id = getResourceId(name, "bool");
        // getIdentifier returns 0 when no resource has that name and type, giving null.
        return id == 0 ? null : MainApplication.getApplication().getResources().getBoolean(id);
    }

    public String getString(String name) {
        if (getPreferences().contains(name)) {
            return getPreferences().getString(name, null);
        }
        int id = getResourceId(name, "string");
        return id == 0 ? null : MainApplication.getApplication().getResources().getString(id);
    }

    public boolean isAdobeContentViewer() {
        // An unset (null) setting counts as false.
        return Boolean.TRUE.equals(getBoolean("ContentViewer"));
    }

    public static SharedPreferences getPreferences() {
        return MainApplication.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private int getResourceId(String name, String type) {
        Resources resources = MainApplication.getApplication().getResources();
        return resources.getIdentifier(name, type, MainApplication.getApplication().getPackageName());
    }
}
