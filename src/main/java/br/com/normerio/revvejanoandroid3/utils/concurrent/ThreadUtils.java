/*
 * Detects the main thread by comparing loopers and posts work to it through one Handler on the
 * main looper.
 */
package br.com.normerio.revvejanoandroid3.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {

    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    public boolean isMainThread() {
        // A thread with no looper gets null here, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Always posts, even from the main thread.
     */
    public void runOnUiThread(Runnable runnable) {
        // The runnable runs later on the main thread, after the current message.
        _mainHandler.post(runnable);
    }
}
