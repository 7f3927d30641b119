/*
 * Loads the user's feedback conversations and opens the screens that follow from them.
 * loadFeedbackList shows a loading dialog and asks FeedbackTalkModel to load the talks. The model
 * was built with this presenter's mHandler, so its reply comes back as a Message to handleMessage.
 * That method dismisses the dialog, then either stores the list and gives it to the view (what 2)
 * or toasts the error (what 1). openFeedbackDetail reads its row from that stored talkList.
 * onDestroy releases the model as well.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.base.model.IFeedbackModel;
import com.tuya.smart.personal.base.model.IFeedbackView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.FeedbackTalkBean;

import java.util.ArrayList;

public class FeedbackPresenter extends BasePresenter {
    private final Context context;
    private final IFeedbackView view;
    private final IFeedbackModel model;
    private ArrayList<FeedbackTalkBean> talkList;

    public FeedbackPresenter(Context context, IFeedbackView view) {
        this.context = context;
        this.view = view;
        model = new FeedbackTalkModel(context, mHandler);
    }

    public void loadFeedbackList() {
        ProgressDialogHelper.showDialogByResId(context, R.string.loading);
        model.loadTalks();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                ProgressDialogHelper.dismissDialog();
                // The list is kept so that a position later passed to openFeedbackDetail names the
                // same row the view was given.
                talkList = (ArrayList<FeedbackTalkBean>) ((Result) msg.obj).getObj();
                view.updateData(talkList);
                break;

            case 1:
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void openChooseFeedbackType() {
        Intent intent = new Intent(context, ChooseFeedbackTypeActivity.class);
        // The chooser screen is started for a result under request code 1001, so that code is what
        // identifies its answer.
        ActivityNavigator.startActivityForResult((Activity) context, intent, 1001, 0, false);
    }

    public void openFeedbackDetail(int position) {
        // The position is used directly as an index into the stored talkList.
        FeedbackTalkBean bean = talkList.get(position);
        Intent intent = new Intent(context, FeedbackListActivity.class);
        // The detail screen gets the talk's hdId and hdType under these extra keys.
        intent.putExtra("hdId", bean.getHdId());
        intent.putExtra("hdType", bean.getHdType());
        ActivityNavigator.navigate((Activity) context, intent, 0, false);

    }
}
