/*
 * Wraps an AudioTrack with a playing/stopped flag, so play, stop, write and release reach the
 * platform track only in the matching state. Callers fill the shared buffer and then call update
 * with the byte count.
 */
package com.dormelin.ppsplayer;

import android.media.AudioTrack;

import java.nio.ByteBuffer;

public class AudioTrackPlayer extends AudioTrack {
	public ByteBuffer buffer = ByteBuffer.allocateDirect(720);

	/**
	 * Starts true, so play is the first call that has an effect. While it is false, release is
	 * ignored, so stop must come first.
	 */
	public boolean bstop = true;

	public AudioTrackPlayer(int streamType, int sampleRateInHz,
			int channelConfig, int audioFormat, int bufferSizeInBytes, int mode)
			throws IllegalArgumentException {
		super(streamType, sampleRateInHz, channelConfig, audioFormat,
				bufferSizeInBytes, mode);
		
	}

	
	public void update(int len) {
		if (bstop == false && getState() == STATE_INITIALIZED)
			write(buffer.array(), buffer.arrayOffset(), len);
	}

	
	public void stop() {
		if (bstop == false && getState() == STATE_INITIALIZED) {
			super.stop();
			bstop = true;
		}
	}

	
	public void play() {
		if (bstop) {
			super.play();
			bstop = false;
		}
	}

	
	public void release() {
		if (bstop) {
			super.release();
		}
	}

}
