/*
 * Binds a scanned device through a ConfigBusiness and reports the result as handler messages. A
 * failure posts 103 with the error response; a success posts 104 with the bound device bean. The
 * business object belongs to this model and is released in onDestroy.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.tuyaconfig.base.model.IDeviceScanModel;
import com.syteno.stencil.bean.CommonDeviceBean;

public class DeviceScanModel  extends BaseModel implements IDeviceScanModel {
    /**
     * Created along with the model and shared by every bindDevice call until onDestroy.
     */
    private ConfigBusiness scanBusiness=new ConfigBusiness();

    public DeviceScanModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void bindDevice(String uuid,String timeZone) {
        // The same uuid fills both of the first two arguments, followed by the time zone.
        scanBusiness.bindDevice(uuid, uuid, timeZone, new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s) {
                sendScanFailed(businessResponse, commonDeviceBean, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s) {
                sendScanSuccess(businessResponse, commonDeviceBean, s);

            }
            public void sendScanFailed(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s){
                // The message is posted to mHandler rather than handled here, so receivers run on
                // that handler's thread, not inside this network callback.
                mHandler.sendMessage(MessageFactory.createBusinessErrorMessage(103,businessResponse));
            }
            public void sendScanSuccess(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s){
                mHandler.sendMessage(MessageFactory.createMessageWithObj(104,commonDeviceBean));

            }
        });
    }

    @Override
    public void onDestroy() {
        scanBusiness.onDestroy();
    }
}
