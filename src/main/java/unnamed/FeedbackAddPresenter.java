/*
 * Submits a feedback message for the thread given by the intent extras "hdId" and "hdType", and
 * rejects text longer than the limit in R.integer.feedback_limit. The model reports through
 * mHandler: what 1 shows the error, and what 2 confirms success and leaves the screen. How it
 * leaves depends on "extra_from". Coming from the type chooser, it opens FeedbackListActivity for
 * the same thread. Otherwise it returns RESULT_OK to the caller with a "feedback_qa_data" flag,
 * which FeedbackListPresenter reads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.base.model.IAddFeedbackModel;
import com.tuya.smart.personal.base.model.IAddFeedbackView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.FeedbackMsgBean;

public class FeedbackAddPresenter extends BasePresenter {

    private final Context context;
    private final IAddFeedbackView view;
    private final IAddFeedbackModel model;
    /**
     * The 240 default is always overwritten by the resource value in the constructor.
     */
    private int feedbackLimit = 240;
    private String feedbackId;
    private int feedbackType;

    public FeedbackAddPresenter(Context context,
                                IAddFeedbackView view) {
        this.context = context;
        this.view = view;
        model = new FeedbackAddModel(context, mHandler);
        // context must be the launching Activity, whose intent supplies the thread id and type.
        feedbackId = ((Activity) this.context).getIntent().getStringExtra("hdId");
        feedbackType = ((Activity) this.context).getIntent().getIntExtra("hdType", 0);
        feedbackLimit = this.context.getResources().getInteger(R.integer.feedback_limit);
    }

    public int getFeedbackLimit() {
        return feedbackLimit;
    }

    public void submitFeedback() {
        String message = view.getFeedbackMessage();
        // The limit is inclusive. With a limit of 240, a 240-character message is sent and a
        // 241-character message only shows a toast.
        if (message.length() > feedbackLimit) {
            ToastUtil.showToast(context, R.string.feedback_out_of_range);
        } else {
            ProgressDialogHelper.showMessage(context, context.getString(R.string.feed_back_submiting));
            // The progress message shown here is dismissed in handleMessage on either result.
            model.addFeedback(message, feedbackId, feedbackType);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;
            case 2:
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(context, R.string.feedback_success_result);
                finishWithResult((FeedbackMsgBean) ((Result) msg.obj).getObj());
                break;
        }
        // Both handled cases still fall through to the base handler.
        return super.handleMessage(msg);
    }

    private void finishWithResult(FeedbackMsgBean feedbackMsgBean) {
        Intent intent = ((Activity) context).getIntent();
        // "choose_feedback" is the value FeedbackTypePresenter puts in the intent.
        // FeedbackListPresenter sends "from_feedback_list", which takes the else branch.
        if (intent.getStringExtra("extra_from").equals("choose_feedback")) {
            Intent newIntent = new Intent(context, FeedbackListActivity.class);
            newIntent.putExtra("hdId", feedbackId);
            newIntent.putExtra("hdType", feedbackType);
            ActivityNavigator.navigate((Activity) context, newIntent, 0, true);
        } else {
            // The flag is true only when the success result carried a message bean, and only then
            // does the list reload.
            intent.putExtra("feedback_qa_data", feedbackMsgBean != null);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
