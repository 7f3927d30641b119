package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.speech.model.ChatModel;
import com.tuya.speech.view.IChatView;

/**
 * The voice chat: listening starts as the screen opens; each recognised text shows as a message
 * (a partial result updates its message), at most MAX_MESSAGES at a time.
 */
public class ChatPresenter extends BasePresenter {
    private static final int MAX_MESSAGES = 3;

    private final IChatView view;
    private final ChatModel model;

    public ChatPresenter(Context context, IChatView view) {
        super(context);
        this.view = view;
        model = new ChatModel(context, mHandler);
        // Once the screen has its presenter (the view's listening calls back into it).
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatPresenter.this.view.startListening();
            }
        });
    }

    /** Stops the round in progress and listens anew. */
    public void stopModel() {
        model.cancelRecognition();
        model.startRecording();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Object obj = ((Result) msg.obj).getObj();
        switch (msg.what) {
            case ChatModel.MSG_VOLUME:
                view.updateVolumeAni((Integer) obj);
                break;
            case ChatModel.MSG_WAIT_RECOGNIZE:
                view.showWaitRecognizeAni();
                break;
            case ChatModel.MSG_MESSAGE:
                ChatMessageBean message = (ChatMessageBean) obj;
                if (view.isShowMessageContain(message.getTimeStamp())) {
                    view.updateMessage(message);
                } else {
                    if (view.getMessageShownCount() >= MAX_MESSAGES) {
                        view.removeOldMessage();
                    }
                    view.addMessage(message);
                }
                break;
            case ChatModel.MSG_OVER:
                view.overListening();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
