/*
 * Loads the feedback categories through the model and shows them in the view. The model replies
 * through mHandler with what 1 for an error and what 2 for the type list. Tapping an entry of type
 * 1 opens AddFeedbackActivity tagged "choose_feedback", so after submitting, FeedbackAddPresenter
 * moves on to the thread list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeModel;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.FeedbackTypeViewBean;

import java.util.ArrayList;

public class FeedbackTypePresenter extends BasePresenter {

    private final Context context;
    private final IChooseFeedbackTypeView view;
    private final IChooseFeedbackTypeModel model;
    private ArrayList<FeedbackTypeViewBean> typeList;

    public FeedbackTypePresenter(Context context,
            IChooseFeedbackTypeView view) {
        this.context = context;
        this.view = view;
        model = new FeedbackTypeModel(context, mHandler);
    }

    public void loadTypes() {
        ProgressDialogHelper.showDialogByResId(context, R.string.loading);
        model.loadFeedbackTypes();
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
                // typeList is set only here, so onTypeClick needs a successful load first.
                typeList = (ArrayList<FeedbackTypeViewBean>) ((Result) msg.obj).getObj();
                view.updateData(typeList);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void onTypeClick(int position) {
        // position must index into the loaded list.
        FeedbackTypeViewBean bean = typeList.get(position);
        // Entries of any type other than 1 do nothing when tapped.
        if (bean.getType() == 1) {
            Intent intent = new Intent(context, AddFeedbackActivity.class);
            intent.putExtra("hdId", bean.getHdId());
            intent.putExtra("extra_from", "choose_feedback");
            intent.putExtra("hdType", bean.getHdType());
            ActivityNavigator.navigate((Activity) context, intent, 3, true);
        }
    }
}
