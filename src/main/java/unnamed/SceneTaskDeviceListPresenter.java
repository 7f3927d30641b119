/*
 * Reuses SceneDeviceListPresenter for choosing an action's device, changing only isCondition,
 * which here always answers false.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.base.view.ISceneDeviceListView;

/**
 * The device list for picking a scene action.
 */
public class SceneTaskDeviceListPresenter extends SceneDeviceListPresenter {

    public SceneTaskDeviceListPresenter(Activity activity, ISceneDeviceListView view) {
        super(activity, view);
    }

    @Override
    protected boolean isCondition() {
        return false;
    }
}
