/*
 * The constructor hands the presenter's handler to a SceneListModel. handleMessage then switches
 * on that model's WHAT_ codes and turns each result into view calls: a new list, a removed scene,
 * or an error toast. Opening the editor and the create screen is left to subclasses through the
 * two abstract methods.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.view.ISceneListView;

import java.util.List;

/**
 * Loads the scene list into the view; subclasses open the editor and the create screen.
 */
public abstract class BaseScenePresenter extends BasePresenter {

    protected final SceneListModel model;
    protected final ISceneListView view;

    public BaseScenePresenter(Activity context, ISceneListView listView) {
        super(context);
        view = listView;
        model = new SceneListModel(context, mHandler);
    }

    /** Loads with the refresh spinner shown. */
    public void loadSceneList() {
        view.loadStart();
        model.loadSceneList();
    }

    public void refreshSceneList() {
        // Same load as loadSceneList but without loadStart, so the view's loading state is not
        // started again.
        model.loadSceneList();
    }

    public void editScene(Activity activity, SceneItemUiBean sceneBean) {
        gotoSceneEdit(activity, sceneBean);
    }

    public void showAddScene(Fragment fragment) {
        gotoSceneCreate(fragment);
    }

    public abstract void gotoSceneEdit(Activity activity, SceneItemUiBean uiBean);

    public abstract void gotoSceneCreate(Fragment fragment);

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        // Every message is read as a Result before the switch; the codes handled below need it to
        // be non-null.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case SceneListModel.WHAT_LIST:
                // Loading ends before the new list is set, and the default scene tip is checked
                // only after the list is in place.
                view.loadFinish();
                view.updateSceneList((List<SceneItemUiBean>) result.getObj());
                view.checkDefaultSceneTip();
                break;
            case SceneListModel.WHAT_DELETE:
                view.removeScene((SceneItemUiBean) result.getObj());
                break;
            case SceneListModel.WHAT_LIST_ERROR:
                // A failed load also ends the loading state; failed deletes and runs only show the
                // error.
                view.loadFinish();
                view.showToast(result.getError());
                break;
            case SceneListModel.WHAT_DELETE_ERROR:
            case SceneListModel.WHAT_EXECUTE_ERROR:
                view.showToast(result.getError());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is destroyed before the base presenter's own teardown.
        model.onDestroy();
        super.onDestroy();
    }
}
