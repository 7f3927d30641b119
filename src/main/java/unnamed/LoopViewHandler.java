/*
 * Dispatches LoopView messages: 1000 redraws the view, 2000 starts the settling scroll after a
 * fling, and 3000 reports the selected item. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.weigan.loopview.LoopView;

public final class LoopViewHandler extends Handler {

    final LoopView loopView;

    public LoopViewHandler(LoopView loopview) {
        super();
        loopView = loopview;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                loopView.invalidate();
                break;

            case 2000:
                loopView.smoothScroll(LoopView.ACTION.FLING);
                break;

            case 3000:
                loopView.onItemSelected();
                break;
        }
    }
}
