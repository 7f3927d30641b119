/*
 * Handles actions sent to "ShareProvider". addShare opens the shared-device status screen
 * registered as share_status. removeShare asks the server to remove a device share and shows the
 * error as a toast on failure. deviceFrom requests where a device came from. dispatchAction does
 * not call the superclass, so unknown names stop here, while handleAction always defers to the
 * superclass.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.activity.share.SharedDevsStatusActivity;
import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;

public class ShareActionProvider extends ActionProvider {

    @Override
    protected void registerRoutes() {
        // addShare looks this name up through Router, so the two strings must stay identical.
        addRoute("share_status", SharedDevsStatusActivity.class);
    }

    @Override
    public String getName() {
        // SharedDeviceRouter addresses actions to this exact name.
        return "ShareProvider";
    }

    /**
     * 处理行为
     */
    @Override
    public void dispatchAction(ActionParams actionParams) {
        L.d("ShareProvider",actionParams.getActionName());
        // Unlike PersonalActionProvider, no super.dispatchAction call follows the switch.
        switch (actionParams.getActionName()) {
            case "addShare":
                // 添加共享
                addShare(actionParams);
                break;
            case "removeShare":
                removeShare(actionParams);
                break;

            case "deviceFrom":
                // 查询设备来源
                getDeviceFrom(actionParams);
                break;
            default:
                break;
        }
    }

    /**
     * 处理行为
     */
    @Override
    public ActionResponse handleAction(ActionParams actionParams) {
        // The switch has no cases, so every action reaches the superclass.
        switch (actionParams.getActionName()) {
            default:
                break;
        }

        return super.handleAction(actionParams);
    }

    // 数据请求
    private void getDeviceFrom(ActionParams actionParams) {
        DeviceShareRequest request = new DeviceShareRequest();
        // The devId extra must be a String or null.
        String devId = (String) actionParams.getExtra("devId");
        request.fetchDeviceFrom(devId, new Business.ResultListener<String>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String error) {
                handleSuccess(businessResponse,result,error);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, String result, String error) {
                handleFailure(businessResponse, result, error);
            }

            public void handleSuccess(BusinessResponse businessResponse, String result, String error) {
            }

            public void handleFailure(BusinessResponse businessResponse, String result, String error) {
            }
        });
    }

    /**
     * 删除分享
     */
    private void removeShare(ActionParams actionParams) {
        DeviceShareRequest request = new DeviceShareRequest();
        String devId = (String) actionParams.getExtra("devId");
        // Kept final because the failure callback shows a toast with it after the request returns.
        final Context context = actionParams.getContext();
        request.removeShare(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String error) {
                handleSuccess(businessResponse,result,error);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String error) {
                handleFailure(businessResponse, result, error);
            }

            public void handleSuccess(BusinessResponse businessResponse, Boolean result, String error) {
            }

            public void handleFailure(BusinessResponse businessResponse, Boolean result, String error) {
                // The toast shows the listener's error string exactly as received.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 添加分享
    private void addShare(ActionParams actionParams) {
        // The model extra must be a SharedDeviceStatusBean. Its pageId and receiver name are sent
        // as extras, and the whole bean is also sent as fastjson text.
        SharedDeviceStatusBean model = (SharedDeviceStatusBean) actionParams.getExtra("shareddevicemodel");
        Intent intent = new Intent();
        intent.putExtra("pageId", model.getPageId());
        intent.putExtra("intent_receivername", model.getReceiverName());
        intent.putExtra("SharedDeviceStatusBean", JSONObject.toJSONString(model));
        // The context must be an Activity; SharedDeviceRouter supplies one.
        Activity activity = (Activity) actionParams.getContext();
        Router router = Router.getInstance();
        // The activity class comes from the share_status route registered above, and the request
        // code is 0.
        ActivityLauncher.openActivity(activity, router.getActivity("share_status"),
                intent, 0, false);
    }

}
