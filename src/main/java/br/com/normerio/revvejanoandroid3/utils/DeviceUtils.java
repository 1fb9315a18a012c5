/*
 * Reads the application's current configuration and reduces its orientation to the two-valued
 * Orientation.
 */
package br.com.normerio.revvejanoandroid3.utils;

import android.content.res.Configuration;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceUtils {

    @Inject
    public DeviceUtils() {
    }

    public Orientation getCurrentOrientation() {
        int orientation = MainApplication.getApplication().getResources().getConfiguration().orientation;
        // Only ORIENTATION_LANDSCAPE gives LANDSCAPE. Portrait, undefined and any other value give
        // PORTRAIT.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }
}
