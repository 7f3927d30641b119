/*
 * Holds the scene being edited as a SceneReqBean plus two row lists, one for conditions and one
 * for actions. reset builds them through the subclass loaders, first from the constructor. Each
 * row pairs what the list shows with the request bean that is saved. getConditionReqList and
 * getTaskReqList pull those beans back out in row order. saveScene and deleteScene go through
 * SceneBusiness and report to the handler with the WHAT_ codes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene being edited: subclasses give its data and its condition and action rows. Saving and
 * removing go to the cloud; the answer goes to the handler (save 1 or 2, removal 3 or 4).
 */
public abstract class SceneEditBaseModel extends BaseModel implements IBaseSceneModel {
    /**
     * These go in msg.what, and SceneEditPresenter switches on them.
     */
    public static final int WHAT_SAVE = 1;
    public static final int WHAT_SAVE_ERROR = 2;
    public static final int WHAT_DELETE = 3;
    public static final int WHAT_DELETE_ERROR = 4;

    /**
     * Never null once reset has run.
     */
    protected SceneReqBean sceneReqBean;
    private List<SceneDeviceConditionWapperBean> conditionList;
    private List<SceneDeviceTaskWapperBean> taskList;
    private final SceneBusiness sceneBusiness = new SceneBusiness();

    public SceneEditBaseModel(Context context, SafeHandler handler) {
        super(context, handler);
        // The loaders run here, before the subclass's own field initialisers and constructor body,
        // so they must not rely on subclass fields.
        reset();
    }

    protected abstract List<SceneDeviceConditionWapperBean> loadConditionList();

    protected abstract List<SceneDeviceTaskWapperBean> loadTaskList();

    protected abstract SceneReqBean loadSceneData();

    @Override
    public void reset() {
        sceneReqBean = loadSceneData();
        // A null from loadSceneData gives an empty bean, so the getters below never meet null.
        if (sceneReqBean == null) {
            sceneReqBean = new SceneReqBean();
        }
        // The loaders' lists are kept and changed in place by add, remove and update, so they must
        // be mutable.
        conditionList = loadConditionList();
        taskList = loadTaskList();
    }

    @Override
    public void setSceneId(String sceneId) {
        sceneReqBean.setId(sceneId);
    }

    @Override
    public String getSceneId() {
        return sceneReqBean.getId();
    }

    @Override
    public SceneReqBean getSceneReq() {
        return sceneReqBean;
    }

    @Override
    public String getSceneName() {
        return sceneReqBean.getName();
    }

    /** A row for a condition picked on the device of its entityId. */
    public SceneDeviceConditionWapperBean toConditionRow(ConditionReqBean condition) {
        SceneDeviceConditionBean row = new SceneDeviceConditionBean();
        // The condition's entityId is the device id, and it is also used for the icon lookup.
        row.setDevId(condition.getEntityId());
        row.setTitle(condition.getEntityName());
        row.setSubTitle(condition.getExprDisplay());
        DeviceBean dev = TuyaUser.getDeviceInstance().getDev(condition.getEntityId());
        // A device the SDK no longer knows still gets a row, only without an icon.
        if (dev != null) {
            row.setIconUrl(dev.getIconUrl());
        }
        SceneDeviceConditionWapperBean wrapper = new SceneDeviceConditionWapperBean();
        wrapper.setDeviceTaskBean(row);
        wrapper.setConditionReqBean(condition);
        return wrapper;
    }

    /** A row for an action picked on the device of its entityId. */
    public SceneDeviceTaskWapperBean toTaskRow(SceneTaskReqBean task) {
        SceneDeviceTaskBean row = new SceneDeviceTaskBean();
        row.setDevId(task.getEntityId());
        row.setTitle(task.getEntityName());
        row.setSubTitle(task.getActionDisplay());
        DeviceBean dev = TuyaUser.getDeviceInstance().getDev(task.getEntityId());
        if (dev != null) {
            row.setIconUrl(dev.getIconUrl());
        }
        SceneDeviceTaskWapperBean wrapper = new SceneDeviceTaskWapperBean();
        wrapper.setDeviceTaskBean(row);
        wrapper.setExecutorReqBean(task);
        return wrapper;
    }

    @Override
    public void addCondition(SceneDeviceConditionWapperBean conditionWapperBean) {
        conditionList.add(conditionWapperBean);
    }

    @Override
    public void addTask(SceneDeviceTaskWapperBean taskWapperBean) {
        taskList.add(taskWapperBean);
    }

    @Override
    public void removeCondition(SceneDeviceConditionWapperBean conditionWapperBean) {
        // Removes the first row equal to the given one; the list is unchanged if none matches.
        conditionList.remove(conditionWapperBean);
    }

    @Override
    public void removeTask(SceneDeviceTaskWapperBean taskWapperBean) {
        taskList.remove(taskWapperBean);
    }

    /** Replaces the row that shows the same condition. */
    @Override
    public void updateCondition(SceneDeviceConditionWapperBean conditionWapperBean) {
        for (int i = 0; i < conditionList.size(); i++) {
            // Matches by reference to the request bean, so only rows holding that very
            // ConditionReqBean instance are replaced. An equal parsed copy does not match, and
            // every matching row is replaced.
            if (conditionList.get(i).getConditionReqBean() == conditionWapperBean.getConditionReqBean()) {
                conditionList.set(i, conditionWapperBean);
            }
        }
    }

    /** Replaces the row that shows the same action. */
    @Override
    public void updateTask(SceneDeviceTaskWapperBean taskWapperBean) {
        for (int i = 0; i < taskList.size(); i++) {
            // The same reference match as updateCondition, on the executor request bean.
            if (taskList.get(i).getExecutorReqBean() == taskWapperBean.getExecutorReqBean()) {
                taskList.set(i, taskWapperBean);
            }
        }
    }

    @Override
    public List<SceneDeviceConditionWapperBean> getConditionList() {
        return conditionList;
    }

    @Override
    public List<SceneDeviceTaskWapperBean> getTaskList() {
        return taskList;
    }

    @Override
    public List<ConditionReqBean> getConditionReqList() {
        // A new list on each call, so changing it leaves the rows alone.
        List<ConditionReqBean> conditions = new ArrayList<>();
        for (SceneDeviceConditionWapperBean wrapper : conditionList) {
            conditions.add(wrapper.getConditionReqBean());
        }
        return conditions;
    }

    @Override
    public List<SceneTaskReqBean> getTaskReqList() {
        List<SceneTaskReqBean> tasks = new ArrayList<>();
        for (SceneDeviceTaskWapperBean wrapper : taskList) {
            tasks.add(wrapper.getExecutorReqBean());
        }
        return tasks;
    }

    /** A scene needs a name and at least one action. */
    @Override
    public boolean isSceneValid() {
        // Conditions may be empty. For example, the name "Evening" with one action is valid, while
        // an empty name or no actions is not.
        return !TextUtils.isEmpty(getSceneName()) && !taskList.isEmpty();
    }

    @Override
    public void saveScene(SceneReqBean sceneBean) {
        sceneBusiness.saveScene(sceneBean, new Business.ResultListener<SceneReqBean>() {
            @Override
            public void onFailure(BusinessResponse response, SceneReqBean result, String apiName) {
                // The error code and message reach the presenter inside the Result it toasts.
                resultError(WHAT_SAVE_ERROR, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, SceneReqBean result, String apiName) {
                // Keeps the id the cloud returns, so a new scene gets one and a later save changes
                // it instead of adding another.
                sceneReqBean.setId(result.getId());
                resultSuccess(WHAT_SAVE, result);
            }
        });
    }

    public void deleteScene() {
        // Removes by the current id, the one set by loading or by the last save.
        sceneBusiness.deleteScene(getSceneId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                resultError(WHAT_DELETE_ERROR, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                resultSuccess(WHAT_DELETE, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ends the SceneBusiness requests.
        sceneBusiness.onDestroy();
    }
}
