package com.dormelin.ppsplayer;

/**
 * Decoding of recorded files; holds the pacing callback the file decoder calls per frame.
 */
public class PPSFileDecoderCore {
    public interface SpeedControlCallback {
        void controlTime(long presentationTimeUsec);

        void updatePTS(long sleepTime);

        void loopReset();
    }
}
