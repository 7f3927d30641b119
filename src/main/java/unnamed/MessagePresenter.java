/*
 * Loads and deletes the user's messages through MessageModel, which answers on this presenter's
 * mHandler. loadMessages and loadMessagesByIds each show a loading dialog before calling the
 * model. handleMessage dismisses that dialog for each of its four codes: 2 and 4 hand the returned
 * list to the view, while 1 and 3 toast the error. openUrl hands a message's action URL to
 * UrlParser.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.IMessageModel;
import com.tuya.smart.personal.base.model.IMessageView;
import com.syteno.stencil.R;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter {
    private final Context context;
    private final IMessageView view;
    private final IMessageModel model;

    public MessagePresenter(Context context, IMessageView view) {
        this.context = context;
        this.view = view;
        model = new MessageModel(context, mHandler);
    }

    public void loadMessages() {
        ProgressDialogHelper.showDialogByResId(context, R.string.loading);
        model.loadMessages();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                ProgressDialogHelper.dismissDialog();
                // If the payload can't be read as a list, the view still receives an empty list.
                // This way it is refreshed rather than left with its old rows.
                try {
                    view.updateData((ArrayList) ((Result) msg.obj).getObj());
                } catch (Exception e) {
                    view.updateData(new ArrayList<>());
                }
                break;

            case 1:
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;


            // Handled exactly like code 2, including the fallback to an empty list.
            case 4:
                ProgressDialogHelper.dismissDialog();
                try {
                    view.updateData((ArrayList) ((Result) msg.obj).getObj());
                } catch (Exception e) {
                    view.updateData(new ArrayList<>());
                }
                break;
            case 3:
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


    /**
     * Shows the loading dialog and asks the model to delete the messages with these ids.
     * handleMessage dismisses the dialog when the model answers.
     */
    public void loadMessagesByIds(List<String> mIds) {
        ProgressDialogHelper.showDialogByResId(context, R.string.loading);
        model.deleteMessages(mIds);
    }

    public void openUrl(String actionUrl) {
        // The action URL is passed as it stands; UrlParser decides where it leads.
        UrlParser urlParser = new UrlParser(actionUrl);
        urlParser.open(context, true);
    }
}
