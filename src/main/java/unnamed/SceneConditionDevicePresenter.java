package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.base.view.ISceneDeviceListView;

/**
 * The device list for picking a scene condition.
 */
public class SceneConditionDevicePresenter extends SceneDeviceListPresenter {

    public SceneConditionDevicePresenter(Activity activity, ISceneDeviceListView view) {
        super(activity, view);
    }

    @Override
    protected boolean isCondition() {
        return true;
    }
}
