/*
 * Runs work on a shared cached pool, on a shared two-thread scheduler after a delay, or repeatedly
 * on a single-thread executor that the caller owns and must stop with releaseThreadPool.
 */
package com.zenbefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Background work; times are in milliseconds.
 */
public class ThreadPoolUtil {

    private static final ExecutorService cached = Executors.newCachedThreadPool();
    /**
     * With only two threads, a third delayed task that falls due while two run waits for one of
     * them.
     */
    private static final ScheduledExecutorService scheduled = Executors.newScheduledThreadPool(2);

    public static void executeCachedThread(Runnable runnable) {
        cached.execute(runnable);
    }

    public static void executeScheduledThread(Runnable runnable, int delay) {
        scheduled.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs runnable now and then every period on its own executor, until releaseThreadPool.
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, int period) {
        // A new executor per call lets this repetition be stopped without touching the shared
        // pools.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(runnable, 0, period, TimeUnit.MILLISECONDS);
        return executor;
    }

    public static void releaseThreadPool(ScheduledExecutorService executor) {
        if (executor != null) {
            // shutdownNow cancels the repeating task and interrupts it if it is running.
            executor.shutdownNow();
        }
    }
}
