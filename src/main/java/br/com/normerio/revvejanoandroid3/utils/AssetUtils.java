/*
 * Tells whether a bundled asset is present by trying to open it.
 */
package br.com.normerio.revvejanoandroid3.utils;

import br.com.normerio.revvejanoandroid3.MainApplication;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AssetUtils {

    public static final String BANNER_ASSET = "banner/index.html";

    @Inject
    public AssetUtils() {
    }

    /**
     * True when the app ships the entitlement banner's page.
     */
    public boolean evaluateBannerAvailability() {
        // The stream is closed at once. A missing asset makes open throw an IOException, which
        // gives false.
        try (InputStream banner = MainApplication.getApplication().getAssets().open(BANNER_ASSET)) {
            return true;
        }
        catch (IOException e) {
            return false;
        }
    }
}
