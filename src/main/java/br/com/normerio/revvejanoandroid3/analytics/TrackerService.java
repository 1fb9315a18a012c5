/*
 * Keeps the analytics opt-in as a boolean under TrackerEnabled in the shared settings preferences,
 * and tells signal listeners when it flips.
 */
package br.com.normerio.revvejanoandroid3.analytics;

import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.signal.Signal;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Whether the reader lets the app track analytics; off until turned on.
 */
@Singleton
public class TrackerService {

    private static final String TRACKER_ENABLED = "TrackerEnabled";

    /**
     * The class is a singleton in the graph, so this one signal reaches every listener.
     */
    private final SignalFactory.SignalImpl<Boolean> _trackerEnabledSignal;

    @Inject
    public TrackerService(SignalFactory signalFactory) {
        _trackerEnabledSignal = signalFactory.createSignal();
    }

    public boolean getTrackerEnabled() {
        // Reads the preferences on each call, so a value written elsewhere under the same key is
        // seen; a missing key reads as false.
        return SettingsService.getPreferences().getBoolean(TRACKER_ENABLED, false);
    }

    /**
     * Dispatches the new value when it changes.
     */
    public void setTrackerEnabled(boolean enabled) {
        // Comparing first keeps a repeated value from writing or dispatching. commit writes
        // synchronously, before listeners hear of the change.
        if (enabled != getTrackerEnabled()) {
            SettingsService.getPreferences().edit().putBoolean(TRACKER_ENABLED, enabled).commit();
            _trackerEnabledSignal.dispatch(enabled);
        }
    }

    public Signal<Boolean> getTrackerEnabledSignal() {
        return _trackerEnabledSignal;
    }
}
