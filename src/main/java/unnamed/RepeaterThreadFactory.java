/*
 * Names each new thread "RepeaterThread:" plus the next value of the shared Repeater.threadCount
 * counter.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class RepeaterThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        String threadName = String.format("RepeaterThread:%d", Repeater.threadCount.getAndIncrement());
        return new Thread(r, threadName);
    }

}
