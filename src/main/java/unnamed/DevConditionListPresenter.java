/*
 * Reads the device id and a condition flag from the intent. In condition mode, start asks
 * ConditionListModel and the list arrives later in handleMessage. Otherwise it builds the list at
 * once from the device schema. Both paths tag each row with its dp id, which onItemClick passes to
 * OperateListActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.activity.OperateListActivity;
import com.tuya.smart.scene.base.activity.SceneFuncListActivity;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.bean.ConditionBeanWrapper;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The data points of one device: for a condition those the cloud offers for it (ConditionListModel),
 * for an action those of its schema that can be written. Picking one opens its value picker,
 * whose answer goes straight back to the scene editor.
 */
public class DevConditionListPresenter extends BasePresenter {
    private final Activity activity;
    private final IFuncListView view;
    private final String devId;
    private final boolean condition;
    private final ConditionListModel model;

    public DevConditionListPresenter(Activity activity, IFuncListView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        devId = activity.getIntent().getStringExtra(SceneFuncListActivity.EXTRA_DEV_ID);
        // A missing extra counts as false, so the screen then lists writable schema points.
        condition = activity.getIntent().getBooleanExtra(SceneFuncListActivity.EXTRA_CONDITION, false);
        model = new ConditionListModel(activity, mHandler);
    }

    public void start() {
        if (condition) {
            model.loadConditions(devId);
            return;
        }
        ArrayList<MenuBean> points = new ArrayList<>();
        // A device without a schema gets an empty list, not an error.
        Map<String, SchemaBean> schema = TuyaUser.getDeviceInstance().getSchema(devId);
        if (schema != null) {
            for (SchemaBean bean : schema.values()) {
                // Only mode "ro" is left out; any other mode, null included, is listed.
                if (!"ro".equals(bean.getMode())) {
                    points.add(menu(bean.getName(), bean.getId()));
                }
            }
        }
        view.updateList(points);
    }

    private static MenuBean menu(String title, String dpId) {
        MenuBean bean = new MenuBean();
        bean.setTitle(title);
        // The dp id is kept as text in the tag; onItemClick sends it on as EXTRA_DP_ID.
        bean.setTag(dpId);
        return bean;
    }

    public void onItemClick(Activity activity, MenuBean bean) {
        // Copying this screen's intent carries the device id and condition flag on to the picker.
        Intent intent = new Intent(activity.getIntent());
        intent.setClass(activity, OperateListActivity.class);
        intent.putExtra(OperateListPresenter.EXTRA_DP_ID, bean.getTag());
        intent.putExtra(OperateListPresenter.EXTRA_DP_NAME, bean.getTitle());
        // With this flag, the picker's result skips this activity and goes to the one that started
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        ActivityNavigator.navigate(activity, intent, 0, true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 2 means the model's condition list is ready. Each dpId is turned into text so
        // its tag matches the schema path.
        if (msg.what == 2) {
            ArrayList<MenuBean> points = new ArrayList<>();
            for (ConditionBeanWrapper wrapper : model.getConditionList()) {
                points.add(menu(wrapper.name, String.valueOf(wrapper.dpId)));
            }
            view.updateList(points);
        } else if (msg.what == 1) {
            // Message 1 shows the model's error as a toast and leaves the list unchanged.
            ToastUtil.showToast(activity, ((Result) msg.obj).getError());
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is stopped before the base presenter is torn down.
        model.onDestroy();
        super.onDestroy();
    }
}
