/*
 * Draws planar YUV frames on a GLSurfaceView. The Y plane is full size and the U and V planes are
 * each a quarter of it. Callers size the planes with update(w, h) and fill them with update(y, u,
 * v). onDrawFrame, on the GL thread, uploads them as textures through GLProgram and draws into the
 * current viewport. The object's monitor guards the three plane buffers between the writer and the
 * GL thread. Zoom and move calls go straight to GLProgram, and zoom2 and move2 also pass the
 * viewport size.
 */
package com.dormelin.ppsplayer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {
	private GLSurfaceView mTargetSurface;
	private GLProgram prog = new GLProgram();

	/**
	 * These start at -1, so the first positive size always counts as a change and allocates the
	 * planes.
	 */
	public int mVideoWidth = -1, mVideoHeight = -1;
	private int portX;
	private int portY;
	private int portW;
	private int portH;

	public ByteBuffer y;
	public ByteBuffer u;
	public ByteBuffer v;

	public GLFrameRenderer(GLSurfaceView surface, int width, int height) {
		mTargetSurface = surface;
		update(width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (!prog.isProgramBuilt()) {
			prog.buildProgram();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// A surface change resets the viewport to the whole surface and drops any region set by
		// updataGLViewport.
		GLES20.glViewport(0, 0, width, height);
		portX = 0;
		portY = 0;
		portW = width;
		portH = height;
	}

	public void updataGLViewport(int portX, int portY, int portW, int portH) {
		this.portX = portX;
		this.portY = portY;
		this.portW = portW;
		this.portH = portH;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (this) {
			// Nothing is drawn until a valid size has allocated the planes.
			if (y != null) {
				// put leaves each position at the end, so the buffers are rewound before they are
				// uploaded.
				try {
					((Buffer) y).position(0);
					((Buffer) u).position(0);
					((Buffer) v).position(0);
					prog.buildTextures(y, u, v, mVideoWidth,
							mVideoHeight);
					GLES20.glViewport(portX, portY, portW, portH);
					GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
					GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
					prog.drawFrame();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Ignores non-positive sizes. Buffers are reallocated only when w or h differs from the
	 * current size. For example, 640x480 gives y = 307200 bytes, and u and v = 76800 each.
	 */
	public void update(int w, int h) {
		if (w > 0 && h > 0) {
			if (w != mVideoWidth || h != mVideoHeight) {
				// Replacing the buffers under the lock stops onDrawFrame from uploading a
				// half-swapped set.
				synchronized (this) {
					mVideoWidth = w;
					mVideoHeight = h;
					int yarraySize = w * h;
					int uvarraySize = yarraySize / 4;
					y = ByteBuffer.allocateDirect(yarraySize);
					u = ByteBuffer.allocateDirect(uvarraySize);
					v = ByteBuffer.allocateDirect(uvarraySize);
					byte[] __y = new byte[yarraySize];
					byte[] __u = new byte[uvarraySize];
					byte[] __v = new byte[uvarraySize];
					// A chroma value of 128 is neutral and a luma value of 0 is dark, so new
					// planes show a black frame.
					for (int i = 0; i < uvarraySize; i++) {
						__u[i] = (byte) 128;
						__v[i] = (byte) 128;
					}
					for (int i = 0; i < yarraySize; i++) {
						__y[i] = (byte) 0;
					}
					update(__y, __u, __v);
				}
			}
		}
	}

	/**
	 * Refills the existing planes with black without reallocating them. It does nothing until a
	 * size has been set.
	 */
	public void clearblack() {
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			int yarraySize = mVideoWidth * mVideoHeight;
			int uvarraySize = yarraySize / 4;
			synchronized (this) {
				byte[] __y = new byte[yarraySize];
				byte[] __u = new byte[uvarraySize];
				byte[] __v = new byte[uvarraySize];
				for (int i = 0; i < uvarraySize; i++) {
					__u[i] = (byte) 128;
					__v[i] = (byte) 128;
				}
				for (int i = 0; i < yarraySize; i++) {
					__y[i] = (byte) 0;
				}
				update(__y, __u, __v);
			}
		}
	}

	/**
	 * The planes must already be allocated by update(w, h), and each array must fit its plane, or
	 * put throws.
	 */
	public void update(byte[] ydata, byte[] udata, byte[] vdata) {
		synchronized (this) {
			((Buffer) y).clear();
			((Buffer) u).clear();
			((Buffer) v).clear();
			y.put(ydata, 0, ydata.length);
			u.put(udata, 0, udata.length);
			v.put(vdata, 0, vdata.length);
		}
	}

	public int zoom(float s, float x, float y) {
		return prog.zoom(s, x, y);
	}

	public int move(float x_len, float y_len) {
		return prog.move(x_len, y_len);
	}

	/**
	 * Uses the current viewport size, so it follows updataGLViewport and onSurfaceChanged.
	 */
	public int zoom2(float s) {
		return prog.zoom2(s, portW, portH);
	}

	public int move2(float px, float py) {
		return prog.move2(px, py, portW, portH);
	}
}
