/*
 * Registers as SceneProvider with two scene activity routes, ignores dispatched actions, and
 * builds scene UI objects by action name in getActionResult.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.base.activity.SceneActivity;
import com.tuya.smart.scene.matrix.activity.MatrixSceneListActivity;
import com.tuya.smart.scene.matrix.fragment.MatrixSceneListFragment;

public class SceneActionProvider extends ActionProvider {

    @Override
    protected void registerRoutes() {
        addRoute("smartScene", SceneActivity.class);
        addRoute("matrix_scene_list", MatrixSceneListActivity.class);
    }

    @Override
    public String getName() {
        return "SceneProvider";
    }

    @Override
    public void dispatchAction(ActionParams actionParams) {

    }

    @Override
    public Object getActionResult(ActionParams actionParams) {
        Object result = null;
        // Switching on a String throws NullPointerException when the action name is null.
        switch (actionParams.getActionName()) {

            case "newSceneFragmentIntance":
                result = MatrixSceneListFragment.newInstance();
                break;
            case "newHomeSceneViewManager":
                // Needs a Context set through ActionParams.setContext that is an Activity; any
                // other Context type throws ClassCastException.
                result = new HomeSceneView((Activity) actionParams.getContext());
                break;
            default:
                // Unknown names get the base result, which is null.
                result = super.getActionResult(actionParams);
                break;
        }
        return result;

    }


}
