/*
 * Lists the devices a scene can use. loadDevices shows the loading state and asks the model, which
 * answers on the shared handler. Message 909 shows the model's device list and 910 shows an error
 * toast, and both end loading. A click opens that device's data points with the subclass's
 * isCondition flag. FLAG_ACTIVITY_FORWARD_RESULT passes the picker's result to whoever started
 * this list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.activity.SceneFuncListActivity;
import com.tuya.smart.scene.base.view.ISceneDeviceListView;
import com.syteno.stencil.bean.SceneDevBean;

/**
 * The devices a scene can use; picking one opens its data points, whose answer goes straight back
 * to the scene editor.
 */
public abstract class SceneDeviceListPresenter extends BasePresenter {
    protected final Activity activity;
    protected final ISceneDeviceListView view;
    protected final SceneDeviceListModel model;

    public SceneDeviceListPresenter(Activity activity, ISceneDeviceListView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        // Shares mHandler, so the model's 909 and 910 messages reach handleMessage.
        model = new SceneDeviceListModel(activity, mHandler);
    }

    /** Whether the device's data points are picked for a condition (else for an action). */
    protected abstract boolean isCondition();

    public void loadDevices() {
        view.loadStart();
        model.loadDevices();
    }

    public void onDeviceClick(int position) {
        // position indexes the same model list handed to the view, so rows and positions line up.
        SceneDevBean device = model.getDeviceList().get(position);
        Intent intent = new Intent(activity, SceneFuncListActivity.class);
        intent.putExtra(SceneFuncListActivity.EXTRA_DEV_ID, device.getDevId());
        intent.putExtra(SceneFuncListActivity.EXTRA_DEV_NAME, device.getName());
        // Tells the data point screen whether it is picking a condition or an action.
        intent.putExtra(SceneFuncListActivity.EXTRA_CONDITION, isCondition());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        ActivityNavigator.navigate(activity, intent, 0, true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 909) {
            view.loadFinish();
            // Gives the view the model's own list object, so later changes to that list show on
            // the next refresh.
            view.updateList(model.getDeviceList());
        } else if (msg.what == 910) {
            view.loadFinish();
            view.showToast(((Result) msg.obj).getError());
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Ends the model's requests before the base teardown.
        model.onDestroy();
        super.onDestroy();
    }
}
