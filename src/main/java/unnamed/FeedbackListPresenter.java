/*
 * Shows the messages of one feedback thread, identified by the intent extras "hdId" and "hdType".
 * The model fetches the messages and reports through mHandler: what 0 shows the error, and what 1
 * refreshes the view from model.getMessages. The presenter opens the add-feedback screen with
 * request code 20001 and reloads when that screen returns a true "feedback_qa_data" flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.model.IFeedbackListModel;
import com.tuya.smart.personal.base.model.IFeedbackListView;
import com.syteno.stencil.R;

public class FeedbackListPresenter extends BasePresenter {
    public static final String TAG = FeedbackListPresenter.class.getSimpleName();
    private IFeedbackListModel model;
    private Context context;
    private IFeedbackListView view;
    private String feedbackId;
    private int feedbackType;

    public FeedbackListPresenter(Context context,
                                 IFeedbackListView view) {
        this.context = context;
        this.view = view;
        feedbackId = ((Activity) this.context).getIntent().getStringExtra("hdId");
        feedbackType = ((Activity) this.context).getIntent().getIntExtra("hdType", 0);
        model = new FeedbackListModel(context, mHandler, feedbackId, feedbackType);
    }

    public void loadFeedbacks() {
        // Shows whatever the model already holds before the spinner appears and the fetch starts.
        updateView();
        ProgressDialogHelper.showDialogByResId(context, R.string.loading);
        requestReload();
    }

    public void requestReload() {
        // Shows no spinner of its own. handleMessage still dismisses one, which is harmless after
        // an earlier loadFeedbacks.
        model.fetchMessages();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(context, ((Result) msg.obj).error);
                break;
            case 1:
                ProgressDialogHelper.dismissDialog();
                updateView();
                break;
        }
        return super.handleMessage(msg);
    }

    public void updateView() {
        view.updateData(model.getMessages());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void openAddFeedback() {
        Intent intent = new Intent(context, AddFeedbackActivity.class);
        intent.putExtra("hdId", feedbackId);
        intent.putExtra("hdType", feedbackType);
        // "from_feedback_list" makes FeedbackAddPresenter return a result to this screen instead
        // of opening a new list.
        intent.putExtra("extra_from", "from_feedback_list");
        ActivityNavigator.startActivityForResult((Activity) context, intent, 20001, 3, false);
    }

    public void onActivityResult(Intent data, int requestCode) {
        if (requestCode == 20001) {
            // data must not be null when the request code matches. The list reloads only if a
            // message bean came back.
            boolean feedbackQAData = data.getBooleanExtra("feedback_qa_data", false);
            if (feedbackQAData) {
                requestReload();
            }
        }
    }
}
