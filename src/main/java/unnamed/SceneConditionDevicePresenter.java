/*
 * Extends the device list for picking a condition. It puts a fixed weather entry at the top when
 * the device list arrives. Clicking that entry opens the value picker for the weather data point
 * directly, while every other row keeps the base click. FLAG_ACTIVITY_FORWARD_RESULT hands the
 * picker's answer on to the screen that opened this list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.scene.base.activity.OperateListActivity;
import com.tuya.smart.scene.base.activity.SceneFuncListActivity;
import com.tuya.smart.scene.base.view.ISceneDeviceListView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.SceneDevBean;

/**
 * The device list for picking a scene condition, headed by the weather, a condition on a place
 * that goes straight to its value picker.
 */
public class SceneConditionDevicePresenter extends SceneDeviceListPresenter {
    /**
     * A single instance, so onDeviceClick can recognise it by reference.
     */
    private final SceneDevBean weather = new SceneDevBean();

    public SceneConditionDevicePresenter(Activity activity, ISceneDeviceListView view) {
        super(activity, view);
        weather.setName(activity.getString(R.string.ty_smart_scene_weather));
    }

    @Override
    protected boolean isCondition() {
        return true;
    }

    @Override
    public void onDeviceClick(int position) {
        // Compared by reference, so only this bean counts as weather, never a device that shares
        // its name.
        if (model.getDeviceList().get(position) != weather) {
            super.onDeviceClick(position);
            return;
        }
        Intent intent = new Intent(activity, OperateListActivity.class);
        intent.putExtra(SceneFuncListActivity.EXTRA_CONDITION, true);
        // No device id or name goes with it; the data point id alone marks the weather condition.
        intent.putExtra(OperateListPresenter.EXTRA_DP_ID, OperateListPresenter.DP_WEATHER);
        intent.putExtra(OperateListPresenter.EXTRA_DP_NAME, weather.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        ActivityNavigator.navigate(activity, intent, 0, true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 909) {
            // Added before super.handleMessage, so the base shows the list with weather first.
            model.getDeviceList().add(0, weather);
        }
        return super.handleMessage(msg);
    }
}
