/*
 * Connects the scene edit screen to its model. The constructor gets the model from createModel and
 * shows its name, image and both lists. onActivityResult reads each picker's JSON answer by
 * request code, either appending a new row or rewriting the row remembered by editCondition or
 * editTask. save checks the name and actions, copies the rows into the scene bean and saves it.
 * handleMessage closes the screen with RESULT_OK after a save or removal and toasts errors.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.activity.OperateListActivity;
import com.tuya.smart.scene.base.activity.SceneFuncListActivity;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The scene editor: shows the scene, takes the conditions and actions the pickers return (a tapped
 * condition's or action's value is picked again), saves and removes the scene; the screen closes with RESULT_OK once the cloud has done it.
 */
public class SceneEditPresenter extends BasePresenter {
    /**
     * Request codes 1 and 2 append new rows; 3 and 4 change the row that editTask or editCondition
     * opened last.
     */
    public static final int REQUEST_CONDITION = 1;
    public static final int REQUEST_TASK = 2;
    public static final int REQUEST_TASK_EDIT = 3;
    public static final int REQUEST_CONDITION_EDIT = 4;

    protected final Activity activity;
    protected final ISceneEditView view;
    protected final SceneEditBaseModel model;
    /**
     * Remembered across the picker round trip, and set only once a picker is actually opened.
     */
    private SceneDeviceTaskWapperBean editedTask;
    private SceneDeviceConditionWapperBean editedCondition;

    public SceneEditPresenter(Activity activity, ISceneEditView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        // Called from the constructor, so an override runs before subclass fields exist and may
        // use only activity and mHandler.
        model = createModel();
        view.showSceneName(model.getSceneName());
        view.displaySceneImage(model.getSceneReq().getBackground());
        view.updateConditionList(model.getConditionList());
        view.updateTaskList(model.getTaskList());
    }

    protected SceneEditBaseModel createModel() {
        return new SceneEditModel(activity, mHandler);
    }

    /** A picker's answer: the condition or action it made, as JSON. */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == REQUEST_CONDITION) {
            String json = data.getStringExtra(OperateListPresenter.EXTRA_CONDITION);
            // The condition JSON under EXTRA_CONDITION is parsed, wrapped into a row by the model,
            // then appended.
            model.addCondition(model.toConditionRow(JSON.parseObject(json, ConditionReqBean.class)));
            view.updateConditionList(model.getConditionList());
        } else if (requestCode == REQUEST_TASK) {
            String json = data.getStringExtra(OperateListPresenter.EXTRA_TASK);
            model.addTask(model.toTaskRow(JSON.parseObject(json, SceneTaskReqBean.class)));
            view.updateTaskList(model.getTaskList());
        } else if (requestCode == REQUEST_TASK_EDIT && editedTask != null) {
            SceneTaskReqBean picked = JSON.parseObject(data.getStringExtra(OperateListPresenter.EXTRA_TASK), SceneTaskReqBean.class);
            // Only the property and its display text are copied into the existing request bean, so
            // its entity and identity stay. The row is changed in place and keeps its position.
            editedTask.getExecutorReqBean().setExecutorProperty(picked.getExecutorProperty());
            editedTask.getExecutorReqBean().setActionDisplay(picked.getActionDisplay());
            editedTask.getDeviceTaskBean().setSubTitle(picked.getActionDisplay());
            view.updateTaskList(model.getTaskList());
        } else if (requestCode == REQUEST_CONDITION_EDIT && editedCondition != null) {
            ConditionReqBean picked = JSON.parseObject(data.getStringExtra(OperateListPresenter.EXTRA_CONDITION), ConditionReqBean.class);
            // The condition row is rebuilt from the new answer, but it keeps the old id so saving
            // changes that condition instead of adding one.
            picked.setId(editedCondition.getConditionReqBean().getId());
            // indexOf finds the remembered row by equals, and the new row takes its place.
            model.getConditionList().set(model.getConditionList().indexOf(editedCondition), model.toConditionRow(picked));
            view.updateConditionList(model.getConditionList());
        }
    }

    /** Opens the value picker of the condition's data point; a weather condition's city is picked again. */
    public void editCondition(SceneDeviceConditionWapperBean bean) {
        ConditionReqBean condition = bean.getConditionReqBean();
        // The data point id comes from the first operand of the first expression. "$dp" is removed
        // and then any remaining "$", so "$dp12" becomes "12".
        String dpId = String.valueOf(condition.getExpr().get(0).get(0)).replace("$dp", "").replace("$", "");
        // The weather name is kept only for the weather data point; any other id replaces it with
        // the schema name below.
        String dpName = activity.getString(R.string.ty_smart_scene_weather);
        Intent intent = new Intent(activity, OperateListActivity.class);
        if (!OperateListPresenter.DP_WEATHER.equals(dpId)) {
            Map<String, SchemaBean> schema = TuyaUser.getDeviceInstance().getSchema(condition.getEntityId());
            // When the device or that data point is gone from the schema, nothing opens and the
            // remembered condition is unchanged.
            if (schema == null || schema.get(dpId) == null) {
                return;
            }
            dpName = schema.get(dpId).getName();
            intent.putExtra(SceneFuncListActivity.EXTRA_DEV_ID, condition.getEntityId());
            intent.putExtra(SceneFuncListActivity.EXTRA_DEV_NAME, condition.getEntityName());
        }
        editedCondition = bean;
        intent.putExtra(SceneFuncListActivity.EXTRA_CONDITION, true);
        intent.putExtra(OperateListPresenter.EXTRA_DP_ID, dpId);
        intent.putExtra(OperateListPresenter.EXTRA_DP_NAME, dpName);
        // Started directly from this activity, so the answer comes back here under
        // REQUEST_CONDITION_EDIT.
        activity.startActivityForResult(intent, REQUEST_CONDITION_EDIT);
    }

    /** Opens the value picker of the action's data point, on a device the user still has. */
    public void editTask(SceneDeviceTaskWapperBean bean) {
        SceneTaskReqBean task = bean.getExecutorReqBean();
        // The action's data point is the first key of its property map, so {"1": true} gives "1".
        String dpId = task.getExecutorProperty().keySet().iterator().next();
        Map<String, SchemaBean> schema = TuyaUser.getDeviceInstance().getSchema(task.getEntityId());
        // As with conditions, a data point the device no longer has opens nothing.
        if (schema == null || schema.get(dpId) == null) {
            return;
        }
        editedTask = bean;
        Intent intent = new Intent(activity, OperateListActivity.class);
        intent.putExtra(SceneFuncListActivity.EXTRA_DEV_ID, task.getEntityId());
        intent.putExtra(SceneFuncListActivity.EXTRA_DEV_NAME, task.getEntityName());
        intent.putExtra(OperateListPresenter.EXTRA_DP_ID, dpId);
        intent.putExtra(OperateListPresenter.EXTRA_DP_NAME, schema.get(dpId).getName());
        activity.startActivityForResult(intent, REQUEST_TASK_EDIT);
    }

    public void removeCondition(SceneDeviceConditionWapperBean bean) {
        model.removeCondition(bean);
        view.updateConditionList(model.getConditionList());
    }

    public void removeTask(SceneDeviceTaskWapperBean bean) {
        model.removeTask(bean);
        view.updateTaskList(model.getTaskList());
    }

    /** Refuses an empty name and a scene without actions; saves anything else. */
    public void save() {
        String name = view.getSceneName();
        // A null name or one of only spaces counts as empty.
        if (TextUtils.isEmpty(name == null ? null : name.trim())) {
            ToastUtil.showToast(activity, R.string.ty_smart_scene_name_empty);
            return;
        }
        SceneReqBean scene = model.getSceneReq();
        // The trimmed name goes into the bean first, because isSceneValid reads the name from it.
        scene.setName(name.trim());
        if (!model.isSceneValid()) {
            ToastUtil.showToast(activity, R.string.ty_smart_scene_task_empty);
            return;
        }
        // The request beans are copied in row order into the scene just before it is sent.
        scene.setConditions(new ArrayList<>(model.getConditionReqList()));
        scene.setActions(new ArrayList<>(model.getTaskReqList()));
        model.saveScene(scene);
    }

    public void delete() {
        model.deleteScene();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case SceneEditBaseModel.WHAT_SAVE:
            case SceneEditBaseModel.WHAT_DELETE:
                // Both success codes close the editor with RESULT_OK, so the caller can tell the
                // scene changed.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case SceneEditBaseModel.WHAT_SAVE_ERROR:
            case SceneEditBaseModel.WHAT_DELETE_ERROR:
                // Both error codes keep the screen open and show the cloud's message.
                ToastUtil.showToast(activity, result.getError());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Ends the model's requests before the base teardown.
        model.onDestroy();
        super.onDestroy();
    }
}
