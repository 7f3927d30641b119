package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.base.view.ISceneEditView;

/**
 * The editor for a new scene, which starts empty.
 */
public class SceneCreatePresenter extends SceneEditPresenter {

    public SceneCreatePresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
    }

    @Override
    protected SceneEditBaseModel createModel() {
        return new SceneCreateModel(activity, mHandler);
    }
}
