/*
 * Reports the LoopView's selected item by passing it to the a method of the view's
 * onItemSelectedListener.
 */
package unnamed;

import com.weigan.loopview.LoopView;

public final class LoopItemSelectedTask implements Runnable {

    final LoopView loopView;

    public LoopItemSelectedTask(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final void run() {
        loopView.onItemSelectedListener.a(loopView.getSelectedItem());
    }
}
