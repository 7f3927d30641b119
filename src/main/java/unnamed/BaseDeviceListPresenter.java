/*
 * Routes a tapped gateway device either to the camera panel or to the parent's device click path,
 * and removes a device when onDeviceReady runs. The camera extras come mostly from the inherited
 * currentDev and currentGw fields rather than from the deviceBean and gwWrapperBean arguments.
 * Removal shows a loading dialog that removeCallback closes on either outcome.
 */
package unnamed;

import android.content.Intent;

import com.tuya.blelib.R;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.home.base.view.IBaseDeviceListFragmentView;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.base.fragment.BaseFragment;

public class BaseDeviceListPresenter extends DeviceListPresenter2 {
    public BaseDeviceListPresenter(BaseFragment fragment, IBaseDeviceListFragmentView view) {
        super(fragment, view);
    }

    /**
     * Left empty, so a scene action does nothing at this level.
     */
    @Override
    protected void onSceneAction() {

    }

    @Override
    protected void onGwDeviceReady(DeviceBean deviceBean, GroupBean groupBean, GwWrapperBean gwWrapperBean, boolean panelDownloaded) {
        // Bit test: attribute 33 gives 33 & 32 = 32, so the camera route is taken; 16 gives 0 and
        // falls through to onDeviceClick.
        if ((deviceBean.getAttribute() & 32) != 0) {
            Intent intent = new Intent(context, RouteManager.getInstance().getActivityClass("camera_panel"));
            intent.putExtra("extra_camera_uuid", currentDev.getDevId());
            intent.putExtra("extra_camera_name", currentDev.getName());
            intent.putExtra("extra_camera_product_id", currentDev.getProductId());
            intent.putExtra("extra_camera_is_share", deviceBean.getIsShare());
            intent.putExtra("extra_camera_local_key", currentGw.getLocalKey());
            ActivityNavigator.navigate(activity, intent, 0, false);
        } else {
            // -1 stands for no group when groupBean is null.
            long groupId = -1;
            if (groupBean != null)
                groupId = groupBean.getId();
            onDeviceClick(currentGw, currentDev, groupId, panelDownloaded);
        }
    }

    @Override
    protected void onDeviceReady(DeviceBean deviceBean) {
        // The dialog shown here stays up until removeCallback dismisses it on success or on error.
        ProgressDialogHelper.showDialogByResId(activity, R.string.loading);
        TuyaDevice tuyaDevice = new TuyaDevice(deviceBean.getDevId());
        tuyaDevice.removeDevice(removeCallback);
    }

    protected IControlCallback removeCallback = new IControlCallback() {
        @Override
        public void onError(String errorCode, String errorMessage) {
            ProgressDialogHelper.dismissDialog();
            ToastUtil.showToast(activity, errorMessage);
        }

        @Override
        public void onSuccess() {
            ProgressDialogHelper.dismissDialog();
        }
    };
}
