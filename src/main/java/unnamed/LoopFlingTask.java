/*
 * Each run advances a decaying fling on a LoopView. It moves totalScrollY by a step taken from the
 * velocity, pins the offset at the first or last item when the view does not loop, cuts the speed
 * by 20, and posts 1000 to redraw. Once the speed is 20 or less, it cancels the view's future work
 * and posts 2000.
 */
package unnamed;

import com.weigan.loopview.LoopView;

public final class LoopFlingTask implements Runnable {

    final LoopView loopView;

    final float initialVelocity;

    /**
     * Integer.MAX_VALUE marks that the first run has not yet clamped the initial velocity.
     */
    float currentVelocity;

    public LoopFlingTask(LoopView loopview, float velocityY) {
        loopView = loopview;
        initialVelocity = velocityY;
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            // first run: clamp the fling velocity to ±2000
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = initialVelocity;
            }
        }

        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // The step is the velocity divided by 100, truncated: 2000 moves 20 pixels, and 150 moves
        // 1.
        int i = (int) ((currentVelocity * 10F) / 1000F);
        loopView.totalScrollY -= i;

        if (!loopView.isLoop) {
            float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            if (loopView.totalScrollY <= (int) ((-loopView.initPosition) * itemHeight)) {
                // At an end, the offset is pinned there and the speed is set to 40 (or -40 at the
                // other end). The decrease below turns this into 20 (or -20), so the next run
                // stops the fling.
                currentVelocity = 40F;
                loopView.totalScrollY = (int) ((-loopView.initPosition) * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight)) {
                loopView.totalScrollY = (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight);
                currentVelocity = -40F;
            }
        }

        if (currentVelocity < 0.0F) {
            currentVelocity += 20F;
        } else {
            currentVelocity -= 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
