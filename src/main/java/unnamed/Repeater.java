package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import anetwork.channel.aidl.adapter.ParcelableInputStreamImpl;
import anetwork.channel.entity.RequestConfig;

/**
 * Hands a request's received data to its listener (ProgressEventRunnable): chunk by chunk, or, once
 * cancelled as events, into one stream. threadCount numbers the threads of every
 * RepeaterThreadFactory.
 */
public class Repeater {
    static final AtomicInteger threadCount = new AtomicInteger();

    String tag;
    volatile boolean cancelled;
    ParcelableInputStreamImpl inputStream;
    RequestConfig request;
}
