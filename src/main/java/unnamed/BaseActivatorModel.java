package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * Holds the SDK activator of one pairing run; a subclass builds it (startConfig), start runs it and
 * cancel stops it, after which its late answers are dropped (stopped).
 */
public abstract class BaseActivatorModel extends BaseModel {
    protected ActivatorModelEnum mode;
    protected ITuyaActivator activator;
    protected volatile boolean stopped;

    public BaseActivatorModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void reset() {
        stopped = false;
    }

    public void start() {
        if (activator != null) {
            activator.start();
        }
    }

    public void cancel() {
        stopped = true;
        if (activator != null) {
            activator.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        cancel();
    }
}
