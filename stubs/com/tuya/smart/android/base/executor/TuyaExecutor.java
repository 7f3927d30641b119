// Stand-in for the cloud SDK's TuyaExecutor: a small thread pool whose overflow runs on the calling thread (the real SDK is not served).
package com.tuya.smart.android.base.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();

    private final ThreadPoolExecutor callerRunsExecutor = new ThreadPoolExecutor(2, 4, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(64), new ThreadPoolExecutor.CallerRunsPolicy());

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the pool; when the pool and its queue are full, the calling thread runs it. */
    public void excutorCallerRunsPolicy(Runnable runnable) {
        callerRunsExecutor.execute(runnable);
    }
}
