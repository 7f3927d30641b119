/*
 * Supplies the IConfigDeviceWebViewModel interface with no behaviour of its own: it hands context
 * and handler to BaseModel and has an empty onDestroy.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.tuyaconfig.base.model.IConfigDeviceWebViewModel;

public class ConfigWebViewModel extends BaseModel implements IConfigDeviceWebViewModel {
    public ConfigWebViewModel(Context context, SafeHandler handler) {
        super(context, handler);
    }


    @Override
    public void onDestroy() {

    }
}
