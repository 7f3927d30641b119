package com.dormelin.ppsplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * GL surface that shows the YUV frames the player writes into its GLFrameRenderer.
 */
public class GLFrameSurface extends GLSurfaceView {
    public GLFrameRenderer glFrameRender;

    public GLFrameSurface(Context context) {
        this(context, null);
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        glFrameRender = new GLFrameRenderer(this, 1280, 720);
        setRenderer(glFrameRender);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }
}
