/*
 * Loads the scene list through a SceneListModel that shares this presenter's handler, and turns
 * each list answer into view rows: a title row followed by one row per scene. A tap is matched
 * back to its model item by object identity. It then either lists the scene's tasks as unreachable
 * or opens the run screen and asks the cloud to run the scene. Run failures come back through the
 * handler as a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.activity.ErrorSeceneExecuteActivity;
import com.tuya.smart.scene.base.activity.SceneExecuteActivity;
import com.tuya.smart.scene.base.view.ISceneView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;
import com.syteno.stencil.bean.SceneTaskReqBean;
import com.syteno.stencil.bean.scene.SceneTaskViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene screen's list: a title row, then one row per scene; tapping a scene runs it and opens
 * the run summary, or, when all its devices are offline or removed, lists them without running.
 */
public class SceneListPresenter extends BasePresenter {
    private final Context context;
    private final ISceneView view;
    private final SceneListModel model;

    public SceneListPresenter(Context context, ISceneView view) {
        super(context);
        this.context = context;
        this.view = view;
        // The model posts its answers on mHandler, which routes them to handleMessage below.
        model = new SceneListModel(context, mHandler);
    }

    public void loadSceneList() {
        // loadFinish is sent later from handleMessage, on success and on error alike.
        view.loadStart();
        model.loadSceneList();
    }

    public void onSceneClick(SceneTaskViewBean bean) {
        for (SceneItemUiBean item : model.getSceneItems()) {
            // Identity comparison works because every row's scene came from model.getSceneRequest.
            // After a reload, a row built from an older list matches nothing, so the tap does
            // nothing.
            if (model.getSceneRequest(item) == bean.getScene()) {
                int status = model.getSceneStatus(item);
                // Only statuses 1 and 3 stop the run; status 0 and status 2 (no actions) go on to
                // run.
                if (status == 1 || status == 3) {
                    showUnreachableTasks(bean.getScene().getActions());
                    return;
                }
                Intent intent = new Intent(context, SceneExecuteActivity.class);
                // The whole scene is passed to the run screen as a fastjson string.
                intent.putExtra(SceneExecuteActivity.EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(bean.getScene()));
                // The run screen opens before the run request is sent; a failed request surfaces
                // later as a toast via WHAT_EXECUTE_ERROR.
                ActivityNavigator.navigate((Activity) context, intent, 5, false);
                model.executeScene(item);
                return;
            }
        }
    }

    private void showUnreachableTasks(List<SceneTaskReqBean> actions) {
        List<SceneTaskExecuteWrapper> tasks = new ArrayList<>();
        for (SceneTaskReqBean action : actions) {
            SceneTaskExecuteWrapper task = new SceneTaskExecuteWrapper(action);
            // Every task is marked offline, whatever the state of its device.
            task.setOnline(false);
            tasks.add(task);
        }
        Intent intent = new Intent(context, ErrorSeceneExecuteActivity.class);
        intent.putExtra(ErrorSeceneExecuteActivity.EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(tasks));
        ActivityNavigator.navigate((Activity) context, intent, 5, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // On an error the rows are rebuilt from whatever items the model still holds: the previous
        // list, or none.
        if (msg.what == SceneListModel.WHAT_LIST || msg.what == SceneListModel.WHAT_LIST_ERROR) {
            view.loadFinish();
            List<SceneTaskViewBean> rows = new ArrayList<>();
            List<SceneItemUiBean> items = model.getSceneItems();
            // The title row is added only when at least one scene exists, so an empty list gives
            // an empty row list.
            if (!items.isEmpty()) {
                rows.add(SceneTaskViewBean.title(context.getString(R.string.ty_smart_scene)));
            }
            for (SceneItemUiBean item : items) {
                // A black description colour becomes -1 for the row; any other colour, such as
                // toItem's red, passes through unchanged.
                int color = item.getDescribeColor() == Color.BLACK ? -1 : item.getDescribeColor();
                rows.add(SceneTaskViewBean.task(model.getSceneRequest(item), item.getTitleDescribe(), color));
            }
            view.updateSceneList(rows);
        } else if (msg.what == SceneListModel.WHAT_EXECUTE_ERROR) {
            // The text comes from the Result that the model's error callback placed in msg.obj.
            ToastUtil.showToast(context, ((Result) msg.obj).getError());
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is released before the base presenter.
        model.onDestroy();
        super.onDestroy();
    }
}
