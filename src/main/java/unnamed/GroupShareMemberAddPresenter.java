/*
 * Shares a group with another user, identified by a mobile number. The constructor reads the group
 * id from the launching intent, with 0 as the default when the extra is missing. addMemberToGroup
 * sends the inherited countryCode, the view's mobile and that id to the share service.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.personal.base.view.share.ISharedMemberAddView;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.event.EventSender;

public class GroupShareMemberAddPresenter extends ShareMemberBasePresenter {
    private final long groupId;

    public GroupShareMemberAddPresenter(Activity activity, ISharedMemberAddView view) {
        super(activity, view);
        groupId = activity.getIntent().getLongExtra("intent_groupid", 0);
    }

    @Override
    public void addMemberToGroup() {
        // The request is sent only when the entered mobile passes isValidMobile; otherwise nothing
        // happens here.
        if (isValidMobile(view.getMobile())) {
            // The mobile is read from the view again here, so the number sent is whatever the view
            // holds when the request is made.
            TuyaDeviceShare.getInstance().addShareUserForGroup(countryCode, view.getMobile(), groupId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil.showToast(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    // On success the screen is closed and EventSender.addUserShare is raised. On
                    // error only the message is toasted and the screen stays open.
                    view.onBackPressed();
                    EventSender.addUserShare();
                }
            });
        }
    }
}
