/*
 * Picks the thread for a request step: MAIN posts to the main looper, WORKER queues on one shared
 * daemon thread, and both run tasks in submission order.
 */
package cn.zenlanor.android.cloudsdk.com.handle;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where a step of a request runs: the main looper, or one worker thread shared by all requests.
 */
public enum Scheduler {
    MAIN {
        @Override
        public void execute(Runnable task) {
            // A new Handler per task, all on the main looper, so posts keep their order.
            new Handler(Looper.getMainLooper()).post(task);
        }
    },
    WORKER {
        // One thread for every request, so a slow task delays all later ones; daemon so it never
        // keeps the process alive.
        private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "sdk-worker");
            thread.setDaemon(true);
            return thread;
        });

        @Override
        public void execute(Runnable task) {
            worker.execute(task);
        }
    };

    public abstract void execute(Runnable task);
}
