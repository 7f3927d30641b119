/*
 * A model with no requests or state of its own: it only passes context and handler up to
 * BaseModel, and onDestroy does nothing.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.personal.base.model.IEchoGuideModel;

public class EchoGuideModel extends BaseModel implements IEchoGuideModel {

    public EchoGuideModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }
}
