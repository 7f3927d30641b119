/*
 * Turns a fling gesture on a LoopView into a scroll by passing only the vertical velocity to
 * scrollBy, and always reports the event as consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.weigan.loopview.LoopView;

public final class LoopFlingListener extends GestureDetector.SimpleOnGestureListener {

    final LoopView loopView;

    public LoopFlingListener(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.scrollBy(velocityY);
        return true;
    }
}
