/*
 * Shares the devices listed in "intent_devids", which DeviceShareEditPresenter.startAddMember
 * supplies, with the account for the mobile number entered in the view, using DeviceShareRequest.
 * Both outcomes dismiss the progress dialog, build a SharedDeviceStatusBean with page id
 * "devShare", leave this screen and open the result screen through SharedDeviceRouter. Success
 * also sends share events and fills in the relation id and receiver name.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.SharePersonalBean;
import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;
import com.tuya.smart.personal.base.view.share.ISharedMemberAddView;
import com.syteno.stencil.event.EventSender;

import java.util.List;

public class ShareMemberAddPresenter extends ShareMemberBasePresenter {
    private final List<String> devIds;


    public ShareMemberAddPresenter(Activity activity, ISharedMemberAddView view) {
        super(activity, view);
        devIds = activity.getIntent().getStringArrayListExtra("intent_devids");
    }

    @Override
    public void submitShare() {
        // Returns without sending when the intent held no device ids or the entered mobile number
        // fails isValidMobile.
        if (devIds == null || !isValidMobile(view.getMobile())) {
            return;
        }
        DeviceShareRequest deviceShareRequest = new DeviceShareRequest();
        // The anonymous listener casts bizResult to SharePersonalBean before passing it on.
        deviceShareRequest.shareDevices(countryCode, view.getMobile(), devIds, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse response, Object bizResult, String apiName) {
                handleFailure(response, (SharePersonalBean) bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, Object bizResult, String apiName) {
                handleSuccess(response, (SharePersonalBean) bizResult, apiName);
            }

            public void handleFailure(BusinessResponse businessResponse, SharePersonalBean bizResult, String s) {
                ProgressDialogHelper.dismissDialog();
                SharedDeviceStatusBean statusModel = new SharedDeviceStatusBean();
                statusModel.setErrorMessage(businessResponse.getErrorMsg());
                statusModel.setSuccess(false);
                statusModel.setPageId("devShare");
                // This screen finishes before the status screen opens, so going back skips the add
                // form.
                activity.finish();
                new SharedDeviceRouter().addShareDevice(activity, statusModel);

            }

            public void handleSuccess(BusinessResponse businessResponse, SharePersonalBean bizResult, String s) {
                ProgressDialogHelper.dismissDialog();
                // These events let other screens react, for example DeviceShareEditPresenter
                // re-querying on an add-user event.
                EventSender.addUserShare();
                EventSender.updateShareList();
                SharedDeviceStatusBean statusModel = new SharedDeviceStatusBean();
                statusModel.setErrorMessage(null);
                statusModel.setSuccess(true);
                statusModel.setId(bizResult.getRelationId());
                statusModel.setPageId("devShare");
                statusModel.setReceiverName(bizResult.getReceiverName());
                // When the server returns no receiver name, the entered mobile number is shown
                // instead of an empty name.
                if (!TextUtils.isEmpty(bizResult.getReceiverName())) {
                    statusModel.setReceiverName(bizResult.getReceiverName());
                } else {
                    statusModel.setReceiverName(view.getMobile());
                }

                // Success leaves through the view's back handling, whereas failure finishes the
                // activity directly.
                view.onBackPressed();
                new SharedDeviceRouter().addShareDevice(activity, statusModel);
            }
        });
    }
}
