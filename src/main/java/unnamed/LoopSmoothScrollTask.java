/*
 * Each run eases a LoopView toward a target offset. It moves totalScrollY by a tenth of what
 * remains, at least one pixel, and posts 1000 to redraw. When nothing remains, it cancels future
 * runs and posts 3000.
 */
package unnamed;

import com.weigan.loopview.LoopView;

public final class LoopSmoothScrollTask implements Runnable {
    final LoopView loopView;

    int startOffset;

    int remaining;

    int step;

    public LoopSmoothScrollTask(LoopView loopview, int offset) {
        loopView = loopview;
        startOffset = offset;
        remaining = Integer.MAX_VALUE;
        step = 0;
    }

    @Override
    public final void run() {

        if (remaining == Integer.MAX_VALUE) {
            remaining = startOffset;
        }
        // Example: with 25 remaining, the step is 2, then 2 again at 23. Below 10, the truncated
        // step is 0, so the step is forced to 1 or -1 to keep moving.
        step = (int) ((float) remaining * 0.1F);
        if (step == 0) {
            if (remaining < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        if (Math.abs(remaining) <= 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
            return;
        } else {
            loopView.totalScrollY = loopView.totalScrollY + step;
            loopView.handler.sendEmptyMessage(1000);
            remaining -= step;
            return;
        }
    }
}
