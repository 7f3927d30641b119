/*
 * Starts the scene device request with the inherited listener; results come back as messages 909
 * or 910 and through getDeviceList.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.model.ISceneDeviceListModel;

/**
 * 模型层实现类，负责加载、呈现各种场景数据，并将结果回调给Controller层
 */
public class SceneDeviceListModel extends SceneDeviceBaseModel implements ISceneDeviceListModel {

    public SceneDeviceListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }


    /**
     * 加载设备列表
     */
    @Override
    public void loadDevices() {
        sceneBusiness.getSceneDevices(deviceListListener);
    }
}
