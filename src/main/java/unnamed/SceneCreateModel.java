/*
 * Gives the shared scene-editing model empty starting data for a new scene: empty condition and
 * task lists, and a scene bean whose action and condition lists are already empty.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建场景的模型，初始数据为空
 */
public class SceneCreateModel extends SceneEditBaseModel {

    public SceneCreateModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    protected List<SceneDeviceConditionWapperBean> loadConditionList() {
        return new ArrayList<>();
    }

    @Override
    protected List<SceneDeviceTaskWapperBean> loadTaskList() {
        return new ArrayList<>();
    }

    @Override
    protected SceneReqBean loadSceneData() {
        SceneReqBean sceneReqBean = new SceneReqBean();
        // Both lists are set, so getActions and getConditions return empty lists rather than null
        // when the scene is filled in.
        sceneReqBean.setActions(new ArrayList<SceneTaskReqBean>());
        sceneReqBean.setConditions(new ArrayList<ConditionReqBean>());
        return sceneReqBean;
    }
}
