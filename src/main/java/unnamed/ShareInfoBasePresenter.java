/*
 * Reads the share relation id from the opening activity's intent. When the inherited flow asks for
 * devices, it fetches that relation's share info instead and maps each shared device to a row
 * without a switch. It fills the name line when the view implements IShareUserInfoView. Renaming
 * goes from an input dialog to the cloud; on success it sends a friend-update event and sets the
 * new text. Each request shows a progress dialog that both callbacks dismiss.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.view.share.ISelectShareDevsView;
import com.tuya.smart.personal.base.view.share.IShareUserInfoView;
import com.tuya.smart.sdk.bean.DevShareBean;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

/**
 * One share relation, by the "intent_relation_id" extra: the devices shared under it and the name
 * of the other user. This base shows a relation the user opened; ShareUserInfoPresenter one that
 * was opened with the user.
 */
public class ShareInfoBasePresenter extends SelectShareDevsPresenter {
    /**
     * 0 when the intent has no "intent_relation_id" extra.
     */
    protected final long shareId;
    /**
     * Owned by this presenter and released in onDestroy.
     */
    private final DeviceShareRequest request = new DeviceShareRequest();

    public ShareInfoBasePresenter(Context context, ISelectShareDevsView view) {
        super(context, view);
        // The context must be an Activity, because the id is read from its intent.
        shareId = ((Activity) context).getIntent().getLongExtra("intent_relation_id", 0);
    }

    /** This screen lists the relation's devices instead of the user's own. */
    @Override
    public void loadDevices() {
        // Overriding this routes the inherited device loading to the relation's share info.
        loadShareInfo();
    }

    public void loadShareInfo() {
        // Both callbacks dismiss this dialog before doing anything else.
        ProgressDialogHelper.showDialogByResId(context, R.string.loading);
        request.getSentShareInfo(shareId, new Business.ResultListener<UserReceivedShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UserReceivedShareInfoBean bizResult, String apiName) {
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UserReceivedShareInfoBean bizResult, String apiName) {
                ProgressDialogHelper.dismissDialog();
                List<ShareDevsFacadeBean> devices = new ArrayList<>();
                // A null device list still updates the view, with an empty list.
                if (bizResult.getDevices() != null) {
                    for (DevShareBean device : bizResult.getDevices()) {
                        ShareDevsFacadeBean bean = new ShareDevsFacadeBean();
                        bean.setId(device.getId());
                        bean.setName(device.getName());
                        bean.setIconUrl(device.getIconUrl());
                        // The switch is hidden because these rows only show what is shared.
                        bean.setShowSwitchButton(false);
                        devices.add(bean);
                    }
                }
                view.updateShareDevsList(devices);
                // Only a view that implements IShareUserInfoView gets the names: the username from
                // the "intent_username" extra and the nickname from the answer.
                if (view instanceof IShareUserInfoView) {
                    ((IShareUserInfoView) view).setMobileAndNickname(
                            ((Activity) context).getIntent().getStringExtra("intent_username"), bizResult.getName());
                }
            }
        });
    }

    /**
     * Asks for the new name, starting from the shown one.
     */
    public void editName(final TextView nameView, String name) {
        // The dialog opens with the currently shown name already filled in.
        DialogUtil.simpleInputDialog(context, context.getString(R.string.ty_add_share_nickname), name, true,
                new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onPositive(DialogInterface dialog, String inputText) {
                        dialog.dismiss();
                        // Surrounding spaces are trimmed before sending, e.g. " Ann " becomes
                        // "Ann".
                        renameUsername(nameView, inputText.trim());
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    protected void renameUsername(final TextView nameView, final String inputText) {
        ProgressDialogHelper.showDialogByResId(context, R.string.loading);
        // Renames the relation identified by shareId.
        request.renameSentShare(shareId, inputText, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                ProgressDialogHelper.dismissDialog();
                // The TextView changes only after the cloud accepts the name, so a failure leaves
                // the old text; other screens learn of the change through the friend-update event.
                EventSender.friendUpdate(null, 1);
                nameView.setText(inputText);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The base presenter is torn down first, then this presenter's own request object.
        super.onDestroy();
        request.onDestroy();
    }
}
