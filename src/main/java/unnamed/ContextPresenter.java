/*
 * Base presenter that just keeps the given Context for subclasses to use.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

public class ContextPresenter extends BasePresenter {

    protected Context context;

    public ContextPresenter(Context context) {
        this.context = context;
    }
}
