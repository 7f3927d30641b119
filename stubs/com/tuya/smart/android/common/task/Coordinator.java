// Stand-in for the cloud SDK's Coordinator: runs named start-up tasks now or on one background thread (the real SDK is not served).
package com.tuya.smart.android.common.task;

import com.tuya.smart.android.common.utils.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Coordinator {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Coordinator");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** A task with a name, which the logs show when it fails. */
    public abstract static class TaggedRunnable implements Runnable {
        private final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return tag;
        }
    }

    /** Queues the task on the background thread; tasks run one after another in posting order. */
    public static void postTask(final TaggedRunnable task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
    }

    /** Runs the task now on the calling thread; a failure is logged under the task's name. */
    public static void runTask(TaggedRunnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            L.e("Coordinator", "task " + task + " failed", e);
        }
    }
}
