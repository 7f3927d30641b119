/*
 * Tracks execution of a scene's actions. Each action is wrapped with its device icon and online
 * state, and the constructor registers the model on the SDK event bus for data point updates. An
 * update matching a wrapper's device and data point marks it successful and posts message 909 with
 * that wrapper's index. isExecutable flags tasks still pending on online devices as timed out.
 * onDestroy unregisters from the bus.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.event.DpUpdateEvent;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.scene.base.model.ISceneExecuteModel;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;
import com.syteno.stencil.bean.SceneTaskReqBean;

import java.util.ArrayList;
import java.util.List;

public class SceneExecuteModel extends BaseModel implements DpUpdateEvent, ISceneExecuteModel {

    private SceneReqBean sceneBean;
    private List<SceneTaskExecuteWrapper> taskWrappers;

    public SceneExecuteModel(Context context, SafeHandler handler, SceneReqBean sceneBean) {
        super(context, handler);
        this.sceneBean = sceneBean;
        this.taskWrappers = new ArrayList<>();
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public List<SceneTaskExecuteWrapper> getExecuteTaskList() {
        // Built only on the first call while empty, and the same list is returned afterwards.
        // Updates arriving before the first call match nothing.
        if (taskWrappers.isEmpty()) {
            List<SceneTaskReqBean> actList = sceneBean.getActions();
            if (null != actList) {
                for (SceneTaskReqBean taskBean : actList) {
                    SceneTaskExecuteWrapper wrapper = new SceneTaskExecuteWrapper(taskBean);
                    // Every task starts unsuccessful. An unknown device gets an empty icon and
                    // keeps the wrapper's default online state.
                    wrapper.setExecuteSuccess(false);
                    DeviceBean devBean = TuyaUser.getDeviceInstance().getDev(wrapper.getEntityId());
                    if(null != devBean) {
                        wrapper.setDevIconUrl(devBean.getIconUrl());
                        wrapper.setOnline(devBean.getIsOnline());
                    }else{
                        wrapper.setDevIconUrl("");
                    }
                    taskWrappers.add(wrapper);
                }
            }
        }

        return taskWrappers;
    }

    /**
     * 其中某项任务执行完毕后，执行该函数
     */
    @Override
    public void onEventMainThread(DpUpdateEventModel dpUpdateEventModel) {
        // An update can match several wrappers; each one gets its own 909 message, with the index
        // that indexOf finds for it.
        for (SceneTaskExecuteWrapper executeWrapper : taskWrappers) {
            if (executeWrapper.getEntityId().equals(dpUpdateEventModel.getDevId()) && executeWrapper.isActionsContain(dpUpdateEventModel.getDp())) {
                executeWrapper.setExecuteSuccess(true);
                mHandler.sendMessage(MessageFactory.createMessageWithArg(909, taskWrappers.indexOf(executeWrapper)));
            }
        }
    }

    @Override
    public boolean isExecutable() {
        // Marks tasks as timed out when their device is cached, online and not yet successful, and
        // returns true if any was marked. Example: one task done, one pending on an online device
        // and one on an offline device leaves only the pending task flagged, with true returned.
        boolean needUpdateView = false;
        if(taskWrappers != null){
            for(SceneTaskExecuteWrapper wrapper : taskWrappers){
                DeviceBean devBean = TuyaUser.getDeviceInstance().getDev(wrapper.getEntityId());
                if(null != devBean
                        && devBean.getIsOnline()
                        && !wrapper.isExecuteSuccess()){
                    needUpdateView = true;
                    wrapper.setTimeOut(true);
                }
            }
        }
        return needUpdateView;
    }

    @Override
    public String getSceneName() {
        return sceneBean.getName();
    }

    @Override
    public void executeScene(SceneReqBean sceneBean) {

    }


    @Override
    public void onDestroy() {
        // Without this call the model stays registered on the event bus.
        TuyaSmartSdk.getEventBus().unregister(this);
    }
}
