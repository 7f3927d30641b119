/*
 * Presents a list of share members. It loads and deletes them through a ShareMemberModel that
 * reports back by posting messages to this presenter's handler, and reloads when a friend update
 * event arrives on the SDK event bus. It also opens the device selection and member edit screens.
 * The constructor registers on the bus and onDestroy unregisters and releases the model, so
 * onDestroy must be called to stop events reaching a finished screen.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.personal.base.activity.share.SelectShareDevsActivity;
import com.tuya.smart.personal.base.activity.share.UserShareEditActivity;
import com.tuya.smart.personal.base.view.share.ISharedSentView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.FriendUpdateEvent;
import com.syteno.stencil.event.type.FriendEventModel;

import java.util.ArrayList;

public class SharedSentPresenter extends BasePresenter implements FriendUpdateEvent {
    private Activity activity;
    protected ShareMemberModel manager;
    protected ISharedSentView view;

    public SharedSentPresenter(Activity activity, ISharedSentView view) {
        this.activity = activity;
        this.view = view;
        // The model receives mHandler, so its results arrive in handleMessage below.
        manager = new ShareMemberModel(activity, mHandler);
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        manager.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 50:
                // Code 50 carries a Result whose payload is the member list; the dialog dismissed
                // here is the one shown when a delete is confirmed.
                ProgressDialogHelper.dismissDialog();
                view.finishLoad();
                ArrayList<PersonBean> list = (ArrayList<PersonBean>) ((Result) msg.obj).getObj();
                view.updateList(list);
                break;
            case 49:
                // Code 49 only starts a fresh query.
                loadList();
                break;
            case -30: {
                // Code -30 resets the view, then shows the error text from the Result as a toast.
                view.finishLoad();
                view.reloadBaseView();
                ToastUtil.showToast(activity, ((Result) msg.obj).error);
                break;
            }
        }
        // Every code, handled or not, is also passed on to the base presenter.
        return super.handleMessage(msg);
    }

    public void deleteMember(String userId) {
        manager.removeShareUser(userId);
    }

    public void loadList() {
        manager.queryUserShareList2();
    }

    public void openSelectDevs() {
        ActivityNavigator.startActivityByClass(activity, SelectShareDevsActivity.class, 0, false);
    }

    public void openShareEdit(PersonBean person, int p) {
        if (person == null) {
            return;
        }
        Intent intent = new Intent(activity, UserShareEditActivity.class);
        intent.putExtra("intent_username", person.getUsername());
        // The edit screen gets the relation id as a Long extra, with the send-friend flag false
        // and the sent-id flag true.
        intent.putExtra("intent_relation_id", Long.valueOf(person.getId()));
        intent.putExtra("intent_send_friend", false);
        intent.putExtra("intent_sent_id", true);
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    public void confirmDelete(final PersonBean user) {
        // The first dialog lists a single delete option, so any item click leads straight to the
        // confirmation dialog.
        DialogUtil.listDialog(activity, user.getName(), new String[]{activity.getString(R.string.operation_delete)}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                DialogUtil.showConfirmDialog(activity, activity.getString(R.string.ty_simple_confirm_title), activity.getString(R.string.delete_member_tips, user.getName()), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Only the positive button deletes; the progress dialog is shown before
                        // the request, and the user id is passed as a string.
                        if (id == DialogInterface.BUTTON_POSITIVE) {
                            ProgressDialogHelper.showDialogByResId(activity, R.string.loading);
                            deleteMember(String.valueOf(user.getId()));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onEvent(FriendEventModel bean) {
        switch (bean.getOperation()){
            // Operations 0, 1 and 3 reload the list; any other operation is ignored.
            case 0:
                loadList();
                break;
            case 1:
                loadList();
                break;
            case 3:
                loadList();
                break;
        }
    }
}
