/*
 * A SurfaceView whose Surface a hardware decoder draws into; the surface field is read from the
 * holder at construction and again in surfaceCreated. takephoto copies what is on screen into a
 * bitmap sized by setVideoWidth and setVideoHeight, so both must be set first. Renderer zooms and
 * pans by scaling and translating the view itself, and stopRendering leaves renderer null for any
 * later caller.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Surface the hardware decoder (PPSMediaCodec) renders into, with zoom and pan of the picture.
 */
public class PPSGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public Surface surface;
    public Renderer renderer;
    private int videoWidth, videoHeight;

    public PPSGLSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
        surface = getHolder().getSurface();
        renderer = new Renderer();
    }

    public void setVideoWidth(int width) {
        videoWidth = width;
    }

    public void setVideoHeight(int height) {
        videoHeight = height;
    }

    public void stopRendering() {
        renderer = null;
    }

    /**
     * Copies the shown picture to a JPEG file at path and reports the path, or the failure.
     */
    public void takephoto(final String path, final CameraPlayerListener listener) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            listener.PPFailureError("no video");
            return;
        }
        // PixelCopy scales the surface's contents into this bitmap, so the file has the video's
        // size, not the view's.
        final Bitmap bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
        // The result comes back on the main thread, so the listener is called there; the file is
        // written at JPEG quality 100, and success reports the path.
        PixelCopy.request(this, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int result) {
                if (result != PixelCopy.SUCCESS) {
                    listener.PPFailureError("snapshot failed:" + result);
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(path)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    listener.PPSuccessHandler(path);
                } catch (IOException e) {
                    listener.PPFailureError(e.getMessage());
                }
            }
        }, new Handler(Looper.getMainLooper()));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder.getSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Zoom and pan state of the picture, kept inside the view's bounds.
     */
    public class Renderer {
        private float scale = 1f;
        private float dx, dy;

        public int zoom3(float s, float surfaceWidth, float surfaceHeight) {
            // A scale below 1 is raised to 1, where move3 pins the translation to 0.
            scale = Math.max(1f, s);
            return move3(0, 0, surfaceWidth, surfaceHeight);
        }

        public int move3(float px, float py, float surfaceWidth, float surfaceHeight) {
            // The view scales about its centre, so each side grows by size*(scale-1)/2: a 1000 px
            // wide view at scale 2 may shift up to ±500 px without uncovering an edge.
            float maxX = surfaceWidth * (scale - 1f) / 2f;
            float maxY = surfaceHeight * (scale - 1f) / 2f;
            dx = Math.max(-maxX, Math.min(maxX, dx + px));
            dy = Math.max(-maxY, Math.min(maxY, dy + py));
            setScaleX(scale);
            setScaleY(scale);
            setTranslationX(dx);
            setTranslationY(dy);
            return 0;
        }
    }
}
