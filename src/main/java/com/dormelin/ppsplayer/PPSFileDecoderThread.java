/*
 * Decodes the first video track of a file with MediaCodec straight onto the given surface.
 * startPlaying runs decode on a new thread, and stopPlaying clears the playing flag that the
 * decode loop checks on each pass. Each pass feeds at most one sample in and takes at most one
 * frame out, handing the frame's presentation time to SpeedController before rendering it. Codec
 * and extractor are released whether decode ends, stops or throws.
 */
package com.dormelin.ppsplayer;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Plays the video track of a recorded file onto a surface at its own pace, on a worker thread.
 */
public class PPSFileDecoderThread {
    private static final String TAG = "PPSFileDecoderThread";
    private final File sourceFile;
    private final Surface surface;
    /**
     * volatile because one thread clears it while the worker reads it.
     */
    private volatile boolean playing;
    private Thread thread;

    public PPSFileDecoderThread(File sourceFile, Surface surface) {
        this.sourceFile = sourceFile;
        this.surface = surface;
    }

    public void startPlaying() {
        playing = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    decode();
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "decode failed: " + e);
                }
            }
        });
        thread.start();
    }

    public void stopPlaying() {
        playing = false;
    }

    private void decode() throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
        extractor.setDataSource(sourceFile.getPath());
        MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
            MediaFormat f = extractor.getTrackFormat(i);
            if (f.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                extractor.selectTrack(i);
                format = f;
            }
        }
        if (format == null) {
            // With no video track nothing is started, and finally still releases the extractor.
            return;
        }
        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, surface, null, 0);
        codec.start();
        SpeedController speed = new SpeedController();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        while (playing) {
            if (!inputDone) {
                // Waits at most 10 ms (10000 µs) for a buffer, so the loop keeps draining output
                // and noticing stopPlaying.
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    ByteBuffer buf = codec.getInputBuffer(in);
                    int size = extractor.readSampleData(buf, 0);
                    if (size < 0) {
                        // A negative size means the samples are used up; an empty buffer flagged
                        // end of stream lets the codec flush its last frames.
                        codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int out = codec.dequeueOutputBuffer(info, 10000);
            // Negative results, such as no frame ready yet or a format change, are passed over.
            if (out >= 0) {
                speed.controlTime(info.presentationTimeUs);
                codec.releaseOutputBuffer(out, true);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
        codec.stop();
        // A file played to its end leaves the flag as a stop does.
        playing = false;
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }
}
