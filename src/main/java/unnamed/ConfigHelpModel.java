/*
 * Supplies the IConfigHelpModel interface with no behaviour of its own: it passes context and
 * handler to BaseModel, and its onDestroy releases nothing.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.tuyaconfig.base.model.IConfigHelpModel;

public class ConfigHelpModel extends BaseModel implements IConfigHelpModel {
    public ConfigHelpModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }
}
