/*
 * Builds the object graph once when the process starts and registers the graph's
 * ActivityLifecycleService for activity callbacks. Static callers can then reach the application,
 * the graph and the tracked activity.
 */
package br.com.normerio.revvejanoandroid3;

import android.app.Activity;
import android.app.Application;

import br.com.normerio.revvejanoandroid3.utils.ActivityLifecycleService;

import dagger.ObjectGraph;

/**
 * Builds the one application graph and tracks the resumed activity.
 */
public class MainApplication extends Application {

    private static MainApplication _application;

    private ObjectGraph _applicationGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the graph is built, so objects the graph creates can already call
        // getApplication.
        _application = this;
        _applicationGraph = ObjectGraph.create(new ApplicationModule());
        registerActivityLifecycleCallbacks(_applicationGraph.get(ActivityLifecycleService.class));
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }

    public static MainApplication getApplication() {
        return _application;
    }

    /**
     * Throws NullPointerException if called before onCreate has run.
     */
    public static Activity getCurrentActivity() {
        return _application.getApplicationGraph().get(ActivityLifecycleService.class).getCurrentActivity();
    }
}
