/*
 * Builds edit-screen data for an existing scene. loadSceneData parses the scene from the
 * "scene_data" JSON extra of the hosting Activity's intent. The two list loaders read the
 * inherited sceneReqBean field and turn each condition or action into a display wrapper with
 * title, subtitle and id. Icon and offline status come from the local device cache.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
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
 * 编辑已有场景的模型，数据来自上一个页面
 */
public class SceneEditModel extends SceneEditBaseModel implements IBaseSceneModel {

    public SceneEditModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * 获取条件列表
     */
    @Override
    protected List<SceneDeviceConditionWapperBean> loadConditionList() {
        // One wrapper per stored condition, in stored order; a null condition list yields an empty
        // list.
        List<SceneDeviceConditionWapperBean> sceneDeviceConditionWapperBeen = new ArrayList<>();
        List<ConditionReqBean> conditions = sceneReqBean.getConditions();
        if (conditions != null) {
            for (ConditionReqBean sceneTaskReqBean : conditions) {
                SceneDeviceConditionWapperBean deviceTaskWapperBean = new SceneDeviceConditionWapperBean();
                SceneDeviceConditionBean taskBean = new SceneDeviceConditionBean();
                taskBean.setDevId(sceneTaskReqBean.getEntityId());
                taskBean.setTitle(sceneTaskReqBean.getEntityName());
                // The subtitle is the condition's expression display text.
                taskBean.setSubTitle(sceneTaskReqBean.getExprDisplay());
                taskBean.setTaskId(sceneTaskReqBean.getId());
                deviceTaskWapperBean.setDeviceTaskBean(taskBean);
                // Keeps the original request bean on the wrapper alongside the display bean.
                deviceTaskWapperBean.setConditionReqBean(sceneTaskReqBean);

                // Devices missing from the local cache leave the icon and status unset.
                DeviceBean dev = TuyaUser.getDeviceInstance().getDev(taskBean.getDevId());
                if (dev != null) {
                    taskBean.setDevId(taskBean.getDevId());
                    // Status is set only for offline devices; online devices keep no status text.
                    if (!dev.getIsOnline()) {
                        //未上线
                        taskBean.setStatus(mContext.getString(R.string.ty_smart_scene_device_offline));
                    }
                    taskBean.setIconUrl(dev.getIconUrl());
                }
                sceneDeviceConditionWapperBeen.add(deviceTaskWapperBean);
            }

        }
        return sceneDeviceConditionWapperBeen;
    }

    /**
     * 获取执行任务列表
     */
    @Override
    protected List<SceneDeviceTaskWapperBean> loadTaskList() {
        // Same mapping as the condition list, built from the scene's actions and their action
        // display text.
        List<SceneDeviceTaskWapperBean> sceneDeviceTaskWapperBeen = new ArrayList<>();
        List<SceneTaskReqBean> actions = sceneReqBean.getActions();
        if (actions != null) {
            for (SceneTaskReqBean sceneTaskReqBean : actions) {
                SceneDeviceTaskWapperBean deviceTaskWapperBean = new SceneDeviceTaskWapperBean();
                SceneDeviceTaskBean taskBean = new SceneDeviceTaskBean();
                taskBean.setDevId(sceneTaskReqBean.getEntityId());
                taskBean.setTitle(sceneTaskReqBean.getEntityName());
                taskBean.setSubTitle(sceneTaskReqBean.getActionDisplay());
                taskBean.setTaskId(sceneTaskReqBean.getId());
                deviceTaskWapperBean.setDeviceTaskBean(taskBean);
                // The action's request bean is kept as the executor bean for the task row.
                deviceTaskWapperBean.setExecutorReqBean(sceneTaskReqBean);
                DeviceBean dev = TuyaUser.getDeviceInstance().getDev(taskBean.getDevId());
                if (dev != null) {
                    taskBean.setDevId(taskBean.getDevId());
                    if (!dev.getIsOnline()) {
                        //未上线
                        taskBean.setStatus(mContext.getString(R.string.ty_smart_scene_device_offline));
                    }
                    taskBean.setIconUrl(dev.getIconUrl());
                }

                sceneDeviceTaskWapperBeen.add(deviceTaskWapperBean);
            }

        }
        return sceneDeviceTaskWapperBeen;
    }

    /**
     * 获取前一个页面传递过来的数据，用于展示与呈现
     */
    @Override
    protected SceneReqBean loadSceneData() {
        // mContext must be an Activity, since the scene comes from its launching intent.
        Activity activity = (Activity) mContext;
        String savedJson = activity.getIntent().getStringExtra("scene_data");
        // Logs the raw scene JSON before parsing.
        L.d("SceneEditModel", savedJson);
        SceneReqBean savedScene = JSONObject.parseObject(savedJson, SceneReqBean.class);
        return savedScene;
    }


}
