/*
 * Wraps an Android MediaCodec video decoder that renders straight to a Surface, fed with a byte
 * stream split at 00 00 00 01 start codes. Two paths share the codec. The deprecated one splits
 * data in inputVideoData into a blocking queue that run drains on its own thread. The other,
 * createCodec2 plus update, decodes each call's pieces on the caller's thread. Width and height
 * must be set before either create method. run, update and waitstop are synchronized on the
 * instance, and that shared monitor is how stop and stop2 wait for decoding in progress to finish.
 */
package com.dormelin.ppsplayer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class PPSStreamDecoderCore implements Runnable {
    private static final String TAG = "PPSStreamDecoderCore";
    /**
     * Values accepted for the format argument of createCodec and createCodec2.
     */
    private static int HEVC_FORMAT = 0;
    private static int H264_FORMAT = 1;
    /**
     * Pieces waiting for run; put blocks the producer once 10000 pieces are queued.
     */
    private BlockingQueue<byte[]> mvideo_data_Queue = new ArrayBlockingQueue<>(10000);

    private MediaCodec mCodec;
    private MediaFormat mediaformat;
    private String mcodecName;
    private int mwidth, mheight;
    public volatile boolean isPlaying;
    private Surface msurface;
    private boolean mpause;

    public PPSStreamDecoderCore(Surface surface) {
        msurface = surface;
    }

    public void setwidth(int width) {
        mwidth = width;
    }

    public void setheight(int height) {
        mheight = height;
    }

    @Deprecated
    public void createCodec(int format) {
        // Silently does nothing unless width, height and surface are set; the codec is sized from
        // mwidth and mheight and renders to msurface.
        if (!(mwidth <= 0 || mheight <= 0 || msurface == null)) {

            if (format == HEVC_FORMAT) {
                mcodecName = MediaFormat.MIMETYPE_VIDEO_HEVC;
            } else if (format == H264_FORMAT) {
                mcodecName = MediaFormat.MIMETYPE_VIDEO_AVC;
            } else {
                Log.e(TAG, "invalid format:" + format);
                return;
            }

            try {
                // If creation or configure throws, the exception is printed and the codec is not
                // started.
                mCodec = MediaCodec.createDecoderByType(mcodecName);
                mediaformat = MediaFormat.createVideoFormat(mcodecName, mwidth, mheight);
                mCodec.configure(mediaformat, msurface, null, 0);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            mCodec.start();
        }
    }

    @Deprecated
    public void stop() {
        // Clearing isPlaying makes run leave its loop. waitstop then blocks while run still holds
        // the monitor, and run releases the codec itself on exit.
        if (isPlaying) {
            isPlaying = false;
        }
        waitstop();
    }

    @Deprecated
    public void doDecode() {
        // A second call while isPlaying is true starts no further thread.
        if (!isPlaying) {
            isPlaying = true;
            new Thread(this, "PPSStreamDecoderCore").start();
        }
    }

    @Deprecated
    public void inputVideoData(byte[] data) {

        // Splits data at each 00 00 00 01 marker and queues every piece with its marker at the
        // head. The search begins two bytes past the current piece's start so that piece's own
        // marker is not found again. Example: 11 bytes with markers at 0 and 6 give pieces [0,6)
        // and [6,11), after which startIndex equals 11 and the loop ends.
        int remaining = data.length;
        int startIndex = 0;
        int nextFrameStart = 0;
        byte[] markera = {0x00, 0x00, 0x00, 0x01};
        byte[] dummyFrame = {0x00, 0x00, 0x01, 0x20};
        while (remaining != 0 && startIndex < remaining) {
            nextFrameStart = KMPMatch(markera, data, startIndex + 2, remaining);
            if (nextFrameStart == -1) {
                nextFrameStart = remaining;
            }

            // Each piece gets its own array, so the caller's data is not referenced after queuing;
            // put waits while the queue is full.
            ByteBuffer tempbyteBuffer = ByteBuffer.allocate(nextFrameStart - startIndex);
            ((Buffer) tempbyteBuffer).clear();
            tempbyteBuffer.put(data, startIndex, nextFrameStart - startIndex);
            try {
                mvideo_data_Queue.put(tempbyteBuffer.array());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            startIndex = nextFrameStart;
        }
    }

    /**
     * Knuth-Morris-Pratt search for pattern within bytes from start up to, not including, remain,
     * returning the index where the first match begins or -1. remain is an end index, not a count,
     * and the table is rebuilt on every call.
     */
    private int KMPMatch(byte[] pattern, byte[] bytes, int start, int remain) {

        int[] lsp = computeLspTable(pattern);

        int j = 0;
        for (int i = start; i < remain; i++) {
            while (j > 0 && bytes[i] != pattern[j]) {
                j = lsp[j - 1];
            }
            if (bytes[i] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i - (j - 1);
            }
        }
        return -1;
    }

    /**
     * Holds, for each prefix of pattern, the length of its longest proper prefix that is also a
     * suffix. For 00 00 00 01 this is [0, 1, 2, 0], so after a run of zeros the search falls back
     * without rescanning. The pattern must be non-empty because lsp[0] is written.
     */
    private int[] computeLspTable(byte[] pattern) {
        int[] lsp = new int[pattern.length];
        lsp[0] = 0;
        for (int i = 1; i < pattern.length; i++) {
            int j = lsp[i - 1];
            while (j > 0 && pattern[i] != pattern[j])
                j = lsp[j - 1];
            if (pattern[i] == pattern[j])
                j++;
            lsp[i] = j;
        }
        return lsp;
    }

    private void release() {
        // The null check and reset make a second call do nothing.
        if (null != mCodec) {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
    }

    /**
     * The empty body still matters: being synchronized, it blocks the caller while run or update
     * holds the monitor.
     */
    public synchronized void waitstop() {

    }

    /**
     * Decode loop of the queue path, holding the monitor for its whole life. Each pass feeds at
     * most one queued piece and drains at most one output buffer, each wait up to 10 ms. It sleeps
     * 30 ms when paused or when the queue is empty.
     */
    @Override
    public synchronized void run() {
        ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        final long TIMEOUT_US = 10000;

        byte[] b;

        long mstartMs = System.currentTimeMillis();
        while (isPlaying) {
            if (mpause) {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            if (mvideo_data_Queue.isEmpty()) {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            try {
                // peek rather than take, so the piece leaves the queue only once it has been
                // handed to the codec.
                b = mvideo_data_Queue.peek();
                int inIndex = mCodec.dequeueInputBuffer(TIMEOUT_US);
                if (inIndex >= 0) {
                    ByteBuffer buffer = inputBuffers[inIndex];
                    ((Buffer) buffer).clear();
                    buffer.put(b, 0, b.length);
                    mCodec.queueInputBuffer(inIndex, 0, b.length, 0, 0);
                    mvideo_data_Queue.take();
                } else {
                    // With no free input buffer the piece stays queued and output is drained first.
                }

                int outIndex = mCodec.dequeueOutputBuffer(info, TIMEOUT_US);

                if (outIndex >= 0) {
                    // Holds the frame until the wall time since the loop began reaches its
                    // presentation time in milliseconds, checking every 100 ms.
                    while (info.presentationTimeUs / 1000 > System.currentTimeMillis() - mstartMs) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    boolean doRender = (info.size != 0);

                    // true renders the buffer to the configured surface.
                    mCodec.releaseOutputBuffer(outIndex, true);
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    Log.e(TAG, mCodec.getOutputFormat().toString());
                }

                // End of stream reached, stop playing
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.d(TAG, "deocode end --- end of stream");
                    isPlaying = false;
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                continue;
            }
        }
        Log.e(TAG, "release start");
        release();
        Log.e(TAG, "release end");
    }

    //////////////stream methods///////////////////////////////

    ByteBuffer[] minputBuffers;
    /**
     * Set by createCodec2 and read by every update: the cached input buffers, one reused
     * BufferInfo, the pacing start time and the 10 ms dequeue timeout.
     */
    MediaCodec.BufferInfo minfo;
    long mstartMs;
    long mtimeoutUs;

    /**
     * Scan cursors of update, reset at the start of each call.
     */
    int mstartIndex = 0;
    int mnextFrameStart = 0;

    int mremaining = 0;

    byte[] mmarker0 = {0x00, 0x00, 0x00, 0x01};
    byte[] mdummyFrame = {0x00, 0x00, 0x01, 0x20};


    /**
     * Same codec setup as createCodec, then caches the state update needs. If it returns early
     * those fields stay unset.
     */
    public void createCodec2(int format) {
        if (!(mwidth <= 0 || mheight <= 0 || msurface == null)) {

            if (format == HEVC_FORMAT) {
                mcodecName = MediaFormat.MIMETYPE_VIDEO_HEVC;
            } else if (format == H264_FORMAT) {
                mcodecName = MediaFormat.MIMETYPE_VIDEO_AVC;
            } else {
                Log.e(TAG, "invalid format:" + format);
                return;
            }

            try {
                mCodec = MediaCodec.createDecoderByType(mcodecName);
                mediaformat = MediaFormat.createVideoFormat(mcodecName, mwidth, mheight);
                mCodec.configure(mediaformat, msurface, null, 0);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            mCodec.start();

            minputBuffers = mCodec.getInputBuffers();

            minfo = new MediaCodec.BufferInfo();

            mstartMs = System.currentTimeMillis();

            mtimeoutUs = 10000;
        }
    }

    /**
     * Splits the first len bytes of buffer at 00 00 00 01 markers, as inputVideoData does, and
     * feeds each piece straight to the codec, followed by a single output dequeue. If no input
     * buffer frees up within 10 ms, the piece is skipped rather than retried. An end-of-stream
     * flag clears isPlaying, but the remaining pieces of this call are still fed.
     */
    public synchronized void update(ByteBuffer buffer, int len) {
        if (!isPlaying) {
            Log.e(TAG, "not playing now");
            return;
        } else {
            mremaining = len;
            mstartIndex = buffer.arrayOffset();
            mnextFrameStart = 0;
            while (mremaining != 0 && mstartIndex < mremaining) {
                mnextFrameStart = KMPMatch(mmarker0, buffer.array(), mstartIndex + 2, mremaining);
                if (mnextFrameStart == -1) {
                    mnextFrameStart = mremaining;
                }

                ByteBuffer tempbyteBuffer = ByteBuffer.allocate(mnextFrameStart - mstartIndex);
                ((Buffer) tempbyteBuffer).clear();
                tempbyteBuffer.put(buffer.array(), mstartIndex, mnextFrameStart - mstartIndex);

                int inIndex = mCodec.dequeueInputBuffer(mtimeoutUs);
                if (inIndex >= 0) {
                    ByteBuffer minputbuffer = minputBuffers[inIndex];
                    ((Buffer) minputbuffer).clear();
                    minputbuffer.put(tempbyteBuffer.array(), 0, mnextFrameStart - mstartIndex);
                    mCodec.queueInputBuffer(inIndex, 0, mnextFrameStart - mstartIndex, 0, 0);

                    int outIndex = mCodec.dequeueOutputBuffer(minfo, mtimeoutUs);

                    if (outIndex >= 0) {
                        // Same pacing as run: the frame waits until elapsed wall time since
                        // createCodec2 reaches its presentation time.
                        while (minfo.presentationTimeUs / 1000 > System.currentTimeMillis() - mstartMs) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        mCodec.releaseOutputBuffer(outIndex, true);
                    } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        Log.e(TAG, mCodec.getOutputFormat().toString());
                    }

                    if ((minfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Log.d(TAG, "deocode end --- end of stream");
                        isPlaying = false;
                    }
                }

                mstartIndex = mnextFrameStart;

            }
        }
    }


    /**
     * Ends the update path. After isPlaying is cleared, waitstop waits out any update in progress
     * so the codec is not released under it, then release frees it.
     */
    public void stop2() {
        if (isPlaying) {
            isPlaying = false;
        }

        waitstop();
        release();
    }


}
