/*
 * Drives live video decoding onto the surface of a PPSGLSurfaceView and forwards pan and zoom
 * gestures to that view's renderer. The current path starts with setGLsurfaceView, because
 * setwidth and setheight also push the size into the view. Then come setFormat and startStream2,
 * which builds a PPSStreamDecoderCore. After that the caller writes encoded bytes into buffer and
 * calls update with their count, and stopstream2 ends decoding. The deprecated methods cover an
 * older queue-and-thread stream path and file playback through PPSFileDecoderThread, with
 * fileplayingFlag and streamplayingFlag gating which calls reach the decoders.
 */
package com.dormelin.ppsplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

public class PPSMediaCodec {
    private static final String TAG = "PPSMediacodec";

    private int mwidth, mheight, mformat;

    private PPSGLSurfaceView glSurfaceView = null;

    /**
     * Input area for update: the caller fills it with encoded data and passes the byte count, so a
     * single update carries at most 1048576 bytes.
     */
    public ByteBuffer buffer = ByteBuffer.allocateDirect(1024 * 1024);

    /**
     * Scans the device codec list for the first non-encoder whose name contains "avc" and logs its
     * name at error level. The match is on the codec name, not its MIME types.
     */
    public static boolean IsSupportH264() {

        boolean supportH264 = false;
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.getName().indexOf("avc") != -1) {
                if (!info.isEncoder()) {
                    supportH264 = true;
                    Log.e(TAG, "codecName:" + info.getName() + "\t" + "isEncoder:" + info.isEncoder());
                    break;
                }
            }
        }
        return supportH264;
    }

    /**
     * Same scan as IsSupportH264, with "hevc" as the name substring.
     */
    public static boolean IsSupportHEVC() {

        boolean supportHEVC = false;
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.getName().indexOf("hevc") != -1) {
                if (!info.isEncoder()) {
                    supportHEVC = true;
                    Log.e(TAG, "codecName:" + info.getName() + "\t" + "isEncoder:" + info.isEncoder());
                    break;
                }
            }
        }
        return supportHEVC;
    }


    private String filePath = null;

    /**
     * Only one decoder of each kind is held; starting again stops the previous one first.
     */
    PPSFileDecoderThread filedecoder = null;
    PPSStreamDecoderCore streamdecoder = null;

    @Deprecated
    public void setPath(String path) {
        filePath = path;
    }

    @Deprecated
    public void startfile() {
        // Does nothing unless setPath and setGLsurfaceView were called; the file is played onto
        // the view's surface.
        if (!(filePath == null || glSurfaceView == null)) {
            if (filedecoder != null) {
                filedecoder.stopPlaying();
                filedecoder = null;
            }
            File sourceFile = new File(filePath);
            filedecoder = new PPSFileDecoderThread(sourceFile, glSurfaceView.surface);
            filedecoder.startPlaying();
            fileplayingFlag = true;
        }
    }

    @Deprecated
    public void startStream() {

        // Needs the view and a positive width and height. It builds the decoder, sizes it,
        // configures the codec for mformat and starts the decode thread that drains pieces queued
        // by inputVideoData.
        if (!(glSurfaceView == null || mwidth <= 0 || mheight <= 0)) {
            if (streamdecoder != null) {
                streamdecoder.stop();
                streamdecoder = null;
            }
            streamdecoder = new PPSStreamDecoderCore(glSurfaceView.surface);
            streamdecoder.setheight(mheight);
            streamdecoder.setwidth(mwidth);
            streamdecoder.createCodec(mformat);
            streamdecoder.doDecode();
            streamplayingFlag = true;
        }
    }

    @Deprecated
    public void stopStream() {
        // Stops the decoder but keeps streamplayingFlag and the decoder reference, so later
        // inputVideoData calls still reach it. destoryStream clears both and also stops rendering.
        if (streamplayingFlag) {
            streamdecoder.stop();
        }
    }

    @Deprecated
    public void destoryStream() {
        if (streamplayingFlag) {
            if (streamdecoder != null) {
                streamdecoder.stop();
                streamdecoder = null;
            }
            streamplayingFlag = false;
            if (glSurfaceView.renderer != null) {
                glSurfaceView.stopRendering();
            }
        }
    }

    @Deprecated
    public void inputVideoData(byte[] data) {
        if (streamplayingFlag) {
            streamdecoder.inputVideoData(data);
        }
    }

    boolean fileplayingFlag = false;

    boolean streamplayingFlag = false;

    @Deprecated
    public boolean isfilePlayingfile() {
        return fileplayingFlag;
    }

    @Deprecated
    public void stopfile() {
        if (isfilePlayingfile()) {
            filedecoder.stopPlaying();
        }
    }

    @Deprecated
    public void destoryfile() {
        if (isfilePlayingfile()) {
            if (filedecoder != null) {
                filedecoder.stopPlaying();
                filedecoder = null;
            }
            fileplayingFlag = false;
            if (glSurfaceView.renderer != null) {
                glSurfaceView.stopRendering();
            }
        }
    }

    //////////stream methods/////////////////////////////////////

    public PPSMediaCodec() {

    }

    /**
     * setwidth and setheight need setGLsurfaceView first, since the value is also written into the
     * view.
     */
    public void setwidth(int width) {
        mwidth = width;
        glSurfaceView.setVideoWidth(mwidth);
    }

    public void setheight(int height) {
        mheight = height;
        glSurfaceView.setVideoHeight(mheight);
    }

    /**
     * 0 selects HEVC and 1 selects H.264 in PPSStreamDecoderCore; any other value makes codec
     * creation log and give up.
     */
    public void setFormat(int format) {
        mformat = format;
    }

    public void setGLsurfaceView(PPSGLSurfaceView surfaceview) {
        glSurfaceView = surfaceview;
    }

    /**
     * Unlike startStream, no thread is started: decoding happens inside each update call on the
     * caller's thread. If the view or a positive size is missing, nothing is created and
     * streamplayingFlag stays false.
     */
    public void startStream2() {
        if (!(glSurfaceView == null || mwidth <= 0 || mheight <= 0)) {
            if (streamdecoder != null) {
                streamdecoder.stop2();
                streamdecoder = null;
            }
            streamdecoder = new PPSStreamDecoderCore(glSurfaceView.surface);
            streamdecoder.setheight(mheight);
            streamdecoder.setwidth(mwidth);
            streamdecoder.createCodec2(mformat);
            streamplayingFlag = true;
            streamdecoder.isPlaying = true;
        }
    }

    /**
     * Releases the codec but keeps streamplayingFlag, so later update calls still reach the
     * decoder, which then only logs because its isPlaying is false.
     */
    public void stopstream2() {
        if (streamplayingFlag) {
            streamdecoder.stop2();
        }
    }

    /**
     * Decodes the first len bytes of buffer on the calling thread, blocking while frames are held
     * for their presentation time.
     */
    public void update(int len) {
        if (streamplayingFlag) {
            streamdecoder.update(buffer, len);
        }
    }

    /**
     * Returns whatever the renderer's zoom3 reports; the view and its renderer must exist, as both
     * are dereferenced.
     */
    public int zoom3(float scale, float surfacewidth, float surfaceheight) {
        return glSurfaceView.renderer.zoom3(scale, surfacewidth, surfaceheight);
    }

    public int move3(float dpx, float dpy, float surfacewidth, float surfaceheight) {
        return glSurfaceView.renderer.move3(dpx, dpy, surfacewidth, surfaceheight);
    }
}
