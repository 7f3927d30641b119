/*
 * Routes scene-list actions to edit, create or run flows. Whether a scene carries a code decides
 * between the default-scene editor and the regular editor. In executeScene, the model's status
 * value decides whether to run the scene with an execute dialog, show a toast, or open an editor.
 * Edit and create screens are started for results 909 and 910, while executeScene navigates with
 * the fixed arguments 5 and false.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tuya.smart.scene.base.activity.DefaultSceneEditActivity;
import com.tuya.smart.scene.base.activity.SceneCreateActivity;
import com.tuya.smart.scene.base.activity.SceneEditActivity;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.SceneReqBean;

public class MatrixSceneListPresenter extends BaseScenePresenter {

    private final Activity activity;

    public MatrixSceneListPresenter(Activity context, ISceneListView listView) {
        super(context, listView);
        this.activity = context;
    }

    @Override
    public void gotoSceneEdit(Activity activity, SceneItemUiBean uiBean) {
        SceneReqBean reqBean = model.getSceneRequest(uiBean);
        if (reqBean != null) {
            if (!TextUtils.isEmpty(reqBean.getCode())) {
                Intent intent = DefaultSceneEditActivity.getStartEditSceneIntent(activity, reqBean);
                activity.startActivityForResult(intent, 909);
            } else {
                Intent intent = SceneEditActivity.getStartEditSceneIntent(activity, reqBean);
                activity.startActivityForResult(intent, 909);
            }
        }
    }

    public void executeScene(SceneItemUiBean sceneUiBean) {
        // A scene with no id but with a code skips the status check and goes straight to the
        // default editor.
        if (TextUtils.isEmpty(sceneUiBean.getSceneId()) && !TextUtils.isEmpty(sceneUiBean.getCode())) {
            SceneReqBean bean = model.getSceneRequest(sceneUiBean);
            if (bean != null) {
                Intent intent = DefaultSceneEditActivity.getStartEditSceneIntent(activity, bean);
                ActivityNavigator.navigate(activity, intent, 5, false);
            }
        } else {
            // 0: execute the scene, -1: nothing more to do, otherwise a toast string resource
            int toast = -1;
            // Example: status 1 sets toast to the all-offline string, so the final branch shows
            // that toast and nothing runs. Status -1 or 2 opens an editor and leaves toast at -1,
            // so nothing follows.
            switch (model.getSceneStatus(sceneUiBean)) {
                case 0:
                    toast = 0;
                    break;
                case 1:
                    toast = R.string.ty_smart_scene_all_device_offline;
                    break;
                case -1:
                case 2:
                    SceneReqBean editBean = model.getSceneRequest(sceneUiBean);
                    if (editBean != null) {
                        if (TextUtils.isEmpty(sceneUiBean.getCode())) {
                            Intent intent = SceneEditActivity.getStartEditSceneIntent(activity, editBean);
                            ActivityNavigator.navigate(activity, intent, 5, false);
                        } else {
                            Intent intent = DefaultSceneEditActivity.getStartEditSceneIntent(activity, editBean);
                            ActivityNavigator.navigate(activity, intent, 5, false);
                        }
                    }
                    break;
                case 3:
                    toast = R.string.ty_smart_scene_all_device_abnor;
                    break;
                default:
                    break;
            }
            // The request is fetched again for the dialog before the model runs the scene. A
            // status outside -1 to 3 falls to default, leaves toast at -1, and does nothing.
            if (toast == 0) {
                SceneReqBean reqBean = model.getSceneRequest(sceneUiBean);
                view.showExecuteDialog(reqBean);
                model.executeScene(sceneUiBean);
            } else if (toast != -1) {
                view.showToast(toast);
            }
        }

    }

    @Override
    public void gotoSceneCreate(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        Intent intent = SceneCreateActivity.getStartCreateSceneIntent(activity);
        fragment.startActivityForResult(intent, 910);
    }
}
