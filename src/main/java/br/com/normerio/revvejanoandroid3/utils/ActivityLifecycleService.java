/*
 * Tracks the foreground activity from lifecycle callbacks: a resume makes an activity current, and
 * its destruction clears it. The other callbacks do nothing, and getCurrentActivity may return
 * null.
 */
package br.com.normerio.revvejanoandroid3.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Registered by the application; remembers the last resumed activity until it is destroyed.
 */
@Singleton
public class ActivityLifecycleService implements Application.ActivityLifecycleCallbacks {

    private Activity _currentActivity;

    @Inject
    public ActivityLifecycleService() {
    }

    public synchronized Activity getCurrentActivity() {
        return _currentActivity;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        _currentActivity = activity;
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the current one. For example, after A and
        // then B resume, destroying A keeps B current.
        if (_currentActivity == activity) {
            _currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
