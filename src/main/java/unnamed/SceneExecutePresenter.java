/*
 * Drives the scene-run screen. start shows the model's scene name and task list, asks the model to
 * run the scene, and arms a single delayed timeout message. The model shares this presenter's
 * handler, so its per-task reports and the timeout both return through handleMessage, which
 * refreshes the view.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.view.ISceneExecuteView;
import com.syteno.stencil.bean.SceneReqBean;

/**
 * Follows a scene run: each action is done when its device reports, and once TIMEOUT_MS has
 * passed the online devices that have not answered are shown as not responding.
 */
public class SceneExecutePresenter extends BasePresenter {
    public static final long TIMEOUT_MS = 10000;
    private static final int WHAT_TIMEOUT = 1;

    private final ISceneExecuteView view;
    private final SceneReqBean sceneBean;
    private final SceneExecuteModel model;

    public SceneExecutePresenter(Activity activity, ISceneExecuteView view, SceneReqBean sceneBean) {
        super(activity);
        this.view = view;
        this.sceneBean = sceneBean;
        // The model gets mHandler, so every message it sends is dispatched to handleMessage here.
        model = new SceneExecuteModel(activity, mHandler, sceneBean);
    }

    public void start() {
        view.updateSceneName(model.getSceneName());
        view.updateSceneTaskList(model.getExecuteTaskList());
        model.executeScene(sceneBean);
        // The timeout is armed after the run request and fires once, TIMEOUT_MS (10000 ms) later.
        mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT_MS);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 909) {
            // A 909 message redraws only the task row whose index is carried in arg1.
            view.updateSceneTaskListItem(msg.arg1);
        } else if (msg.what == WHAT_TIMEOUT && model.isExecutable()) {
            // On the timeout the whole list is redrawn, but only while the model reports the scene
            // executable; otherwise the timeout changes nothing.
            view.updateSceneTaskList(model.getExecuteTaskList());
        }
        // Every message, handled here or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }
}
