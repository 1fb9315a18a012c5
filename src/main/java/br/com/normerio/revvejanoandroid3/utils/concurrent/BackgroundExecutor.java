/*
 * Hands each runnable to a cached thread pool. The pool reuses idle threads and starts new ones
 * when all are busy, so the number of concurrent tasks has no cap.
 */
package br.com.normerio.revvejanoandroid3.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work on a shared pool of daemon threads.
 */
@Singleton
public class BackgroundExecutor implements Executor {

    private final ExecutorService _pool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "background");
            // Daemon threads do not keep the JVM alive. Every thread is named background.
            thread.setDaemon(true);
            return thread;
        }
    });

    @Inject
    public BackgroundExecutor() {
    }

    @Override
    public void execute(Runnable runnable) {
        _pool.execute(runnable);
    }
}
