/*
 * Shared base for device-list models. Subclasses pass deviceListListener to a scene-service device
 * request. On success it replaces the contents of the devices list and sends empty message 909; on
 * failure it sends a business error message 910. getDeviceList returns that same live list.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.model.ISceneDeviceListModel;
import com.syteno.stencil.bean.SceneDevBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型层实现类，负责加载、呈现各种场景数据，并将结果回调给Controller层
 */
public abstract class SceneDeviceBaseModel extends BaseModel implements ISceneDeviceListModel {

    protected SceneBusiness sceneBusiness;
    /**
     * This field initializer runs before the constructor assigns devices, which is fine because
     * devices is only touched when a response arrives.
     */
    protected Business.ResultListener<ArrayList<SceneDevBean>> deviceListListener=new Business.ResultListener<ArrayList<SceneDevBean>>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, ArrayList<SceneDevBean> gwDevResps, String s) {
            mHandler.sendMessage(MessageFactory.createBusinessErrorMessage(910, businessResponse));
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneDevBean> gwDevResps, String s) {
            // The list is cleared and refilled in place, so references already obtained from
            // getDeviceList see the new devices.
            devices.clear();
            devices.addAll(gwDevResps);
            mHandler.sendEmptyMessage(909);
        }
    };
    private List<SceneDevBean> devices;

    public SceneDeviceBaseModel(Context context, SafeHandler handler) {
        super(context, handler);
        sceneBusiness = new SceneBusiness();
        devices = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        sceneBusiness.onDestroy();
    }

    @Override
    public List<SceneDevBean> getDeviceList() {
        return devices;
    }
}
