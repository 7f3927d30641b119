/*
 * Swaps the sent-share presenter's calls for their received counterparts. loadList and
 * deleteMember go to the received-share queries on the inherited manager, and the received list
 * arrives as message 51. A tapped person opens the edit screen for a received relation.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.personal.base.activity.share.UserShareEditActivity;
import com.tuya.smart.personal.base.view.share.ISharedSentView;

import java.util.ArrayList;

/**
 * The users who share devices with the signed-in user: the sent list's presenter on the received
 * list (code 51) and its removal; a tapped user opens the share in UserShareEditActivity as received.
 */
public class SharedReceivedPresenter extends SharedSentPresenter {
    private final Activity activity;

    public SharedReceivedPresenter(Activity activity, ISharedSentView view) {
        super(activity, view);
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 51 is handled here, and every message still goes on to the base handler.
        if (msg.what == 51) {
            ProgressDialogHelper.dismissDialog();
            view.finishLoad();
            // Unchecked cast: the Result's object must be an ArrayList of PersonBean.
            view.updateList((ArrayList<PersonBean>) ((Result) msg.obj).getObj());
        }
        return super.handleMessage(msg);
    }

    @Override
    public void deleteMember(String userId) {
        manager.removeReceivedShareUser(userId);
    }

    @Override
    public void loadList() {
        manager.queryReceivedShareUserList();
    }

    @Override
    public void openShareEdit(PersonBean person, int p) {
        Intent intent = new Intent(activity, UserShareEditActivity.class);
        intent.putExtra("intent_username", person.getUsername());
        // The person's id string is parsed into the long that ShareInfoBasePresenter reads back;
        // an id that is not a number throws NumberFormatException.
        intent.putExtra("intent_relation_id", Long.valueOf(person.getId()));
        // False marks the relation as received rather than sent.
        intent.putExtra("intent_send_friend", false);
        intent.putExtra("intent_sent_id", false);
        ActivityNavigator.navigate(activity, intent, 0, false);
    }
}
