/*
 * Paces frame output to real time. controlTime is called once per frame with its presentation time
 * and sleeps until as much monotonic time has passed since the previous frame as the timestamps
 * call for. The first call only records a baseline, and loopReset makes the next call treat the
 * gap as one 30 fps frame.
 */
package com.dormelin.ppsplayer;

import android.util.Log;

/**
 * Class managed playback speed.
 */
@Deprecated
public class SpeedController implements PPSFileDecoderCore.SpeedControlCallback {
    private static final String TAG = "SpeedController";

    private static final long ONE_MILLION = 1000000L;

    // Previous frame time.
    private long mPrevPresentUsec;

    // Previous frame's wall-clock time, in microseconds, measured
    // with System.nanoTime() and converted to usec.
    private long mPrevMonoUsec;

    // Whether or not we need to reset times.
    private boolean mLoopReset;

    @Override
    public void controlTime(long presentationTimeUsec) {
        // A zero wall time marks the first call.
        if (mPrevMonoUsec == 0) {
            mPrevMonoUsec = System.nanoTime() / 1000;
            mPrevPresentUsec = presentationTimeUsec;
        } else {
            if (mLoopReset) {
                // 1000000/30 is 33333 µs in integer math.
                mPrevPresentUsec = presentationTimeUsec - 1000000/30;
                mLoopReset = false;
            }
            long intendedFrameDiff = presentationTimeUsec - mPrevPresentUsec;

            if (intendedFrameDiff < 0) {
                Log.w(TAG, "Weird, video times went backward");
                intendedFrameDiff = 0;
            } else if (intendedFrameDiff == 0) {
                Log.i(TAG, "Warning: current frame and previous frame had same timestamp");
            } else if (intendedFrameDiff > 10 * ONE_MILLION) {
                Log.i(TAG, "Inter-frame pause was " + (intendedFrameDiff / ONE_MILLION) +
                        "sec, capping at 5 sec");
                intendedFrameDiff = 5 * ONE_MILLION;
            }
            long desiredUsec = mPrevMonoUsec + intendedFrameDiff;

            long nowUsec = System.nanoTime() / 1000;
            // The wait stops once within 100 µs of the target. Example: previous wall time
            // 1,000,000 µs, gap 33,333 and now 1,010,000 give a sleep of 23,333 µs, passed as 23
            // ms plus 333,000 ns.
            while (nowUsec < (desiredUsec - 100) ) {
                long sleepTimeUsec = desiredUsec - nowUsec;
                // Limit a single Thread.sleep call to half a second and call it
                // repeatedly instead, so that long waits are split up.
                if (sleepTimeUsec > 500000) {
                    sleepTimeUsec = 500000;
                }
                try {
                    long startNsec = System.nanoTime();
                    Thread.sleep(sleepTimeUsec / 1000, (int) ((sleepTimeUsec % 1000) * 1000));
                    long actual = System.nanoTime() - startNsec;
                    Log.d(TAG, "sleep=" + sleepTimeUsec + " actual=" + (actual / 1000) +
                            " diff=" + Math.abs((actual / 1000) - sleepTimeUsec) + " (usec)");
                } catch (InterruptedException ie) {}
                nowUsec = System.nanoTime() / 1000;
            }

            // Both baselines advance by the intended gap, not to the actual wake time, so
            // oversleeping on one frame shortens the next wait instead of accumulating.
            mPrevMonoUsec += intendedFrameDiff;
            mPrevPresentUsec += intendedFrameDiff;
        }
    }

    @Override
    public void updatePTS(long sleepTime) {
    }

    @Override
    public void loopReset() {
        mLoopReset = true;
    }
}
