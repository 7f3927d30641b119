package com.dormelin.ppsplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Video surface the native player draws a live or recorded stream into. The native side renders
 * a decoded frame, then calls ReDraw.
 */
public class ViEAndroidGLES20 extends GLSurfaceView {
    private final GLFrameRenderer renderer;

    public ViEAndroidGLES20(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        renderer = new GLFrameRenderer(this, 1280, 720);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Called from native code with one decoded frame in YUV 4:2:0 planes.
     */
    public void ReDraw(int width, int height, byte[] y, byte[] u, byte[] v) {
        renderer.update(width, height);
        renderer.update(y, u, v);
        requestRender();
    }
}
