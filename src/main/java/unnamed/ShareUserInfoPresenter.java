/*
 * Shows and renames a device share received from another user, keyed by the inherited shareId.
 * loadShareInfo fetches the received-share info and turns its devices into ShareDevsFacadeBean
 * rows for the list. It then fills the header with the username from the launching intent and the
 * share's name. renameUsername sends a new name; on success it sets the given TextView and raises
 * EventSender.friendUpdate.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.tuya.smart.personal.base.view.share.IShareUserInfoView;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.api.IGetReceivedShareInfoCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DevShareBean;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

public class ShareUserInfoPresenter extends ShareInfoBasePresenter {
    public ShareUserInfoPresenter(Context context, IShareUserInfoView view) {
        super(context, view);
    }

    @Override
    public void loadShareInfo() {
        ProgressDialogHelper.showDialogByResId(context, R.string.loading);
        // Every callback path dismisses the loading dialog shown just above.
        TuyaDeviceShare.getInstance().getReceivedShareInfo(shareId, new IGetReceivedShareInfoCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(context, errorMsg);
            }

            @Override
            public void onSuccess(UserReceivedShareInfoBean userReceivedShareInfoBean) {
                ProgressDialogHelper.dismissDialog();
                view.updateShareDevsList(toShareDevices(userReceivedShareInfoBean));
                ((IShareUserInfoView) view).setMobileAndNickname(((Activity) context).getIntent().getStringExtra("intent_username"), userReceivedShareInfoBean.getName());
            }
        });
    }

    @Override
    protected void renameUsername(final TextView view, final String inputText) {
        ProgressDialogHelper.showDialogByResId(context, R.string.loading);
        TuyaDeviceShare.getInstance().renameReceivedShareUsername(shareId, inputText, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(context, errorMsg);
            }

            @Override
            public void onSuccess() {
                ProgressDialogHelper.dismissDialog();
                // friendUpdate is raised with null and 2 before the label shows the new text.
                EventSender.friendUpdate(null, 2);
                view.setText(inputText);
            }
        });
    }

    private List<ShareDevsFacadeBean> toShareDevices(UserReceivedShareInfoBean bean) {
        List<DevShareBean> devices = bean.getDevices();
        // A share with no device list gives an empty row list instead of failing.
        if (devices == null) {
            devices = new ArrayList<DevShareBean>();
        }
        List<ShareDevsFacadeBean> shareDevsFacadeBeen = new ArrayList<>();
        for (DevShareBean shareBean : devices) {
            ShareDevsFacadeBean shareDevsFacadeBean = new ShareDevsFacadeBean();
            shareDevsFacadeBean.setId(shareBean.getId());
            // Rows get no switch button. Only the id, icon URL and name are copied, in the order
            // the devices were returned.
            shareDevsFacadeBean.setShowSwitchButton(false);
            shareDevsFacadeBean.setIconUrl(shareBean.getIconUrl());
            shareDevsFacadeBean.setName(shareBean.getName());
            shareDevsFacadeBeen.add(shareDevsFacadeBean);
        }
        return shareDevsFacadeBeen;
    }
}
