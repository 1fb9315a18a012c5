/*
 * Checks the JavaScript bridge that HtmlAssetView installs for trusted pages. Activation
 * dispatches a ReadingAPIReady event naming every service with the current analytics setting. Only
 * settingsService.displaySettingsDialog starts SettingsActivity. Toggling analytics in the
 * settings screen pushes one ReadingAPIActions update to an activated page. call drives the bridge
 * by reflection as page script would, then idles the main looper so any script the bridge posted
 * has been evaluated before the last one is read.
 */
package br.com.normerio.revvejanoandroid3.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;

import br.com.normerio.revvejanoandroid3.R;
import br.com.normerio.revvejanoandroid3.content.HtmlAssetView;
import br.com.normerio.revvejanoandroid3.content.LoadPriority;
import br.com.normerio.revvejanoandroid3.foliomodel.HtmlAsset;
import br.com.normerio.revvejanoandroid3.library.settings.SettingsActivity;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class JsApiTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own activity.
     */
    private final Activity _activity = Robolectric.buildActivity(Activity.class).setup().get();

    private HtmlAssetView page(boolean trusted) {
        HtmlAsset asset = new HtmlAsset();
        asset.uri = URI.create("file:///article/page.html");
        // The trusted flag decides whether the bridge is installed at all; an untrusted page gets
        // none.
        return new HtmlAssetView(_activity, asset, LoadPriority.ContentType.TILE_FOREGROUND, null, trusted, new SignalFactory(), null);
    }

    /** Calls the bridge as the page's script would, and returns the last script run on the page. */
    private static String call(HtmlAssetView page, String method, Object... args) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface(JsApiMediator.BRIDGE_NAME);
        // Bridge methods take either no argument or a single String, so the parameter types are
        // chosen from the argument count.
        Method bridgeMethod = bridge.getClass().getMethod(method, args.length == 0 ? new Class<?>[0] : new Class<?>[] { String.class });
        // Lets the reflective call succeed even when the bridge's class itself is not public.
        bridgeMethod.setAccessible(true);
        bridgeMethod.invoke(bridge, args);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    /**
     * %s is the analytics isEnabled flag: false on a first activation, true after analytics is
     * turned on in the settings.
     */
    private static final String SETTINGS_INIT = "{\"path\":\"settingsService\",\"update\":{\"analytics\":{\"update\":{\"isEnabled\":%s,\"isSupported\":true}}}}";

    @Test
    public void activationAnnouncesEveryServiceOfTrustedContentOnly() throws Exception {
        String script = call(page(true), "activate");

        assertTrue(script.startsWith("document.dispatchEvent(new CustomEvent('ReadingAPIReady'"));
        for (String service : new String[] { "readingService", "transactionService", "dialogService", "deviceService",
                "configurationService", "analyticsService", "folioDataService" }) {
            // The service name is the assertion message, so a failure names the service that was
            // not announced.
            assertTrue(service, script.contains("{\"path\":\"" + service + "\"}"));
        }
        assertTrue(script.contains(String.format(SETTINGS_INIT, false)));
        assertNull(shadowOf(page(false)).getJavascriptInterface(JsApiMediator.BRIDGE_NAME));
    }

    @Test
    public void displaySettingsDialogOpensTheSettingsAndOtherMethodsNothing() throws Exception {
        HtmlAssetView page = page(true);
        call(page, "activate");

        // A wrong method on settingsService, and the right method on another service, must both
        // start nothing.
        call(page, "send", "{\"path\":\"settingsService\",\"method\":\"displayOtherDialog\"}");
        call(page, "send", "{\"path\":\"readingService\",\"method\":\"displaySettingsDialog\"}");
        assertNull(shadowOf(_activity).getNextStartedActivity());

        call(page, "send", "{\"path\":\"settingsService\",\"method\":\"displaySettingsDialog\"}");
        assertEquals(SettingsActivity.class.getName(), shadowOf(_activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningAnalyticsOnInTheSettingsUpdatesThePage() throws Exception {
        HtmlAssetView page = page(true);
        call(page, "activate");
        // Activating twice must still yield a single update per settings change.
        call(page, "activate");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Flushes tasks left by setup, so the click below leaves only its own tasks pending.
        shadowOf(Looper.getMainLooper()).idle();

        ((CheckBox) settings.findViewById(R.id.analytics)).performClick();
        // Running one task and then finding the looper idle proves the click queued exactly one
        // update, even though the page was activated twice.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue("a page activated twice gets one update", shadowOf(Looper.getMainLooper()).isIdle());

        assertEquals("document.dispatchEvent(new CustomEvent('ReadingAPIActions', {detail: "
                + "{\"analytics\":{\"path\":\"settingsService\",\"update\":{\"isEnabled\":true}}}}));",
                shadowOf(page).getLastEvaluatedJavascript());
        // A new activation reports the changed setting, so pages activated later see analytics
        // enabled.
        assertTrue(call(page, "activate").contains(String.format(SETTINGS_INIT, true)));
    }
}
