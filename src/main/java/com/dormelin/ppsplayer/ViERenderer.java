package com.dormelin.ppsplayer;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Makes the view a camera stream is rendered into.
 */
public class ViERenderer {
    /**
     * A GLES 2 video surface when useOpenGLES2 is true, else a plain SurfaceView.
     */
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        if (useOpenGLES2) {
            return new ViEAndroidGLES20(context);
        }
        return new SurfaceView(context);
    }
}
