/*
 * Draws one YUV 4:2:0 frame as a quad filling the view. buildProgram links the shaders and creates
 * three textures, buildTextures uploads the planes into them, and drawFrame sets the quad, the
 * zoom and pan uniforms and the texture units, then draws. All of it needs a current GL context on
 * the calling thread, with buildProgram called first. zoom, move, zoom2 and move2 only change
 * scale and offsetX/offsetY, which the vertex shader applies on the next drawFrame.
 */
package com.dormelin.ppsplayer;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES 2 program that draws a YUV 4:2:0 frame from three luminance textures, with zoom and pan.
 */
public class GLProgram {
    private static final String VERTEX = "attribute vec4 vPosition;attribute vec2 a_texCoord;"
            + "varying vec2 tc;uniform vec2 scale;uniform vec2 offset;"
            + "void main(){gl_Position=vec4(vPosition.xy*scale+offset,0.0,1.0);tc=a_texCoord;}";
    private static final String FRAGMENT = "precision mediump float;uniform sampler2D tex_y;"
            + "uniform sampler2D tex_u;uniform sampler2D tex_v;varying vec2 tc;void main(){"
            + "float y=texture2D(tex_y,tc).r;float u=texture2D(tex_u,tc).r-0.5;float v=texture2D(tex_v,tc).r-0.5;"
            + "gl_FragColor=vec4(y+1.403*v,y-0.344*u-0.714*v,y+1.770*u,1.0);}";
    private static final float[] SQUARE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture v runs from 0 at the quad's top vertices to 1 at its bottom ones, so the first row
     * of each plane shows at the top of the view.
     */
    private static final float[] COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private int program = -1;
    private final int[] textures = new int[3];
    private float scale = 1f;
    private float offsetX, offsetY;

    public boolean isProgramBuilt() {
        // program starts at -1, and glCreateProgram gives 0 when it fails, so both read as not
        // built.
        return program > 0;
    }

    public void buildProgram() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }

    public void buildTextures(Buffer y, Buffer u, Buffer v, int width, int height) {
        upload(0, y, width, height);
        // Chroma planes are half width and half height: a 1280x720 frame gives 640x360 U and V
        // textures, and an odd 1281 width truncates to 640. Unit i holds plane i, matching tex_y,
        // tex_u and tex_v in drawFrame.
        upload(1, u, width / 2, height / 2);
        upload(2, v, width / 2, height / 2);
    }

    private void upload(int i, Buffer data, int w, int h) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    }

    public void drawFrame() {
        GLES20.glUseProgram(program);
        attribute("vPosition", SQUARE);
        attribute("a_texCoord", COORDS);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "scale"), scale, scale);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "offset"), offsetX, offsetY);
        String[] names = {"tex_y", "tex_u", "tex_v"};
        for (int i = 0; i < 3; i++) {
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, names[i]), i);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void attribute(String name, float[] values) {
        // Client-side vertex arrays need a direct buffer in native byte order; the stride of 8
        // bytes is two floats per vertex.
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        int location = GLES20.glGetAttribLocation(program, name);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 8, fb);
    }

    /**
     * Scales around the point (x, y) given in normalised device coordinates; returns 0.
     */
    public int zoom(float s, float x, float y) {
        // Keeps the point (x, y) fixed on screen: from scale 1 and offset 0, zooming by 2 at x 0.5
        // gives offsetX -0.5, and vertex 0.5 still lands at 0.5*2-0.5 = 0.5. No limits apply here.
        offsetX = x - (x - offsetX) * s;
        offsetY = y - (y - offsetY) * s;
        scale *= s;
        return 0;
    }

    public int move(float xLen, float yLen) {
        offsetX += xLen;
        offsetY += yLen;
        return 0;
    }

    /**
     * Sets the absolute zoom (at least 1); the viewport size keeps the frame inside the view.
     */
    public int zoom2(float s, int portW, int portH) {
        scale = Math.max(1f, s);
        // Re-clamps the current offsets to the new scale; at scale 1 they become 0.
        return move2(0, 0, portW, portH);
    }

    /**
     * Pans by a distance in pixels of a portW x portH viewport, never past the frame's edges.
     */
    public int move2(float px, float py, int portW, int portH) {
        if (portW <= 0 || portH <= 0) {
            return -1;
        }
        // At scale 2 the quad spans 4 units, so offsets within ±1 keep [-1, 1] covered. Pixels
        // become device units by 2/port size: 270 px of a 1080 px view is 0.5, and y is negated
        // because screen y grows downward.
        float limit = scale - 1f;
        offsetX = Math.max(-limit, Math.min(limit, offsetX + 2f * px / portW));
        offsetY = Math.max(-limit, Math.min(limit, offsetY - 2f * py / portH));
        return 0;
    }
}
