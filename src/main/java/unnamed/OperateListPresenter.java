/*
 * Reads the device, data point and mode from the launching intent, then start shapes the picker
 * from that point's schema property. confirm reads the picked value from the view and wraps it in
 * a ConditionReqBean or a SceneTaskReqBean, as the condition flag says. It returns that bean as
 * the activity result and closes the screen. For a weather condition, the place picked through
 * onPlacePicked supplies the entity instead of the device, and confirm refuses until one is
 * picked.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.activity.SceneFuncListActivity;
import com.tuya.smart.scene.base.view.IOperateListView;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.SceneTaskReqBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The value picker of one data point (from its schema): on or off, one of its enum values, or a
 * number. The value picked becomes a condition (dp == value) or an action (dp := value), handed
 * back as JSON under EXTRA_CONDITION or EXTRA_TASK. The weather condition (dp DP_WEATHER) needs a
 * place: it is the weather of the city picked (PlaceChooseActivity), one of the weather values.
 */
public class OperateListPresenter extends BasePresenter {
    public static final String EXTRA_DP_ID = "dpId";
    public static final String EXTRA_DP_NAME = "dpName";
    public static final String EXTRA_CONDITION = "scene_condition";
    public static final String EXTRA_TASK = "scene_task";
    public static final String DP_WEATHER = "weather";

    private final Activity activity;
    private final IOperateListView view;
    private final String devId;
    private final String devName;
    private final String dpId;
    private final String dpName;
    private final boolean condition;
    /**
     * Stays an empty object when the schema has no entry, so such a point is offered as on and
     * off.
     */
    private JSONObject property = new JSONObject();
    /**
     * Null until a city is picked; only the weather condition needs it.
     */
    private PlaceFacadeBean place;

    public OperateListPresenter(Activity activity, IOperateListView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        Intent intent = activity.getIntent();
        devId = intent.getStringExtra(SceneFuncListActivity.EXTRA_DEV_ID);
        devName = intent.getStringExtra(SceneFuncListActivity.EXTRA_DEV_NAME);
        dpId = intent.getStringExtra(EXTRA_DP_ID);
        dpName = intent.getStringExtra(EXTRA_DP_NAME);
        condition = intent.getBooleanExtra(SceneFuncListActivity.EXTRA_CONDITION, false);
    }

    public void start() {
        Map<String, SchemaBean> schema = TuyaUser.getDeviceInstance().getSchema(devId);
        SchemaBean bean = schema == null ? null : schema.get(dpId);
        if (bean != null && bean.getProperty() != null) {
            property = JSON.parseObject(bean.getProperty());
        }
        view.setBarTitle(dpName);
        // The weather point's property is overridden: it becomes an enum whose range is the
        // weather values array, whatever the schema held.
        if (needsPlace()) {
            property.put("type", "enum");
            property.put("range", Arrays.asList(activity.getResources().getStringArray(R.array.ty_smart_scene_weather_values)));
            view.showLocation();
            view.setLocationCityName(activity.getString(R.string.ty_smart_positioning_selectcity));
        }
        if (isValueType()) {
            int min = property.getIntValue("min");
            // A missing or zero step becomes 1. With min 0, max 100 and step 5, the picker offers
            // 0 to 100 in steps of 5 and starts at 0.
            view.showNumPicker(property.getIntValue("max"), min, Math.max(1, property.getIntValue("step")));
            view.setNumPikerDefaultValue(min);
            return;
        }
        List<OperateBean> choices = new ArrayList<>();
        if ("enum".equals(property.getString("type"))) {
            JSONArray range = property.getJSONArray("range");
            // Each range value is listed as its own text; an enum with no range gives an empty
            // list.
            for (Object value : range == null ? Collections.emptyList() : range) {
                choices.add(new OperateBean(String.valueOf(value), value, false));
            }
        } else {
            // Any type other than value or enum, bool included, gets on and off choices.
            for (Boolean value : Arrays.asList(true, false)) {
                choices.add(new OperateBean(display(value), value, false));
            }
        }
        if (!choices.isEmpty()) {
            // Only the first choice gets setLocationMode(0).
            choices.get(0).setLocationMode(0);
        }
        view.showChooseList(choices);
    }

    private boolean needsPlace() {
        return condition && DP_WEATHER.equals(dpId);
    }

    /** The city picked in PlaceChooseActivity, which the weather condition is about. */
    public void onPlacePicked(Intent data) {
        place = JSON.parseObject(data.getStringExtra(PlaceChoosePresenter.EXTRA_PLACE), PlaceFacadeBean.class);
        view.setLocationCityName(place);
    }

    public boolean isValueType() {
        return "value".equals(property.getString("type"));
    }

    public String getUnit() {
        String unit = property.getString("unit");
        return unit == null ? "" : unit;
    }

    /** A choice picked from the list is taken at once. */
    public void onOperateClick(OperateBean bean) {
        // The clicked bean is not read; confirm asks the view for the chosen value.
        confirm();
    }

    private String display(Object value) {
        if (value instanceof Boolean) {
            return activity.getString((Boolean) value ? R.string.ty_smart_scene_dp_on : R.string.ty_smart_scene_dp_off);
        }
        // Numbers carry the unit, so 50 with unit "%" shows as 50%; enum values show as their
        // text.
        return value + (isValueType() ? getUnit() : "");
    }

    /** Hands the picked value back to the scene editor as a condition or an action. */
    public void confirm() {
        Object value = view.getChoose(isValueType());
        // If nothing is chosen, nothing is returned and the screen stays open.
        if (value == null) {
            return;
        }
        // A weather condition cannot be saved without a city; the prompt toast appears instead.
        if (needsPlace() && place == null) {
            ToastUtil.showToast(activity, R.string.ty_smart_positioning_selectcity);
            return;
        }
        Intent data = new Intent();
        if (condition) {
            ConditionReqBean bean = new ConditionReqBean();
            bean.setEntityId(needsPlace() ? String.valueOf(place.getCityId()) : devId);
            bean.setEntityName(needsPlace() ? place.getCity() : devName);
            // The left side names the point: dp 1 with value true becomes ["$dp1", "==", true],
            // while the weather point uses "$weather". The expression list holds this one
            // comparison.
            List<Object> expr = Arrays.asList((needsPlace() ? "$" : "$dp") + dpId, "==", value);
            bean.setExpr(Collections.singletonList(expr));
            bean.setExprDisplay(dpName + " " + OperatorFormatter.getDisplayOperator("==") + " " + display(value));
            data.putExtra(EXTRA_CONDITION, JSON.toJSONString(bean));
        } else {
            SceneTaskReqBean bean = new SceneTaskReqBean();
            bean.setEntityId(devId);
            bean.setEntityName(devName);
            JSONObject dps = new JSONObject();
            // The action sets just this point: dp 1 with value true becomes {"1": true}.
            dps.put(dpId, value);
            bean.setExecutorProperty(dps);
            bean.setActionDisplay(dpName + ": " + display(value));
            data.putExtra(EXTRA_TASK, JSON.toJSONString(bean));
        }
        activity.setResult(Activity.RESULT_OK, data);
        view.finishActivity();
    }
}
