package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.type.AlarmTimerEventModel;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.TuyaSdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.ToastUtil;

/**
 * The timers of a device's data point: lists them and adds one (the panel's dps "extra_dp", now,
 * every day). Opened from the panel with the device in "extra_devid".
 */
public class AlarmActivity extends BaseActivity {
    private ArrayAdapter<String> adapter;
    private final Business business = new Business();
    protected String devId;
    protected String dps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        devId = getIntent().getStringExtra("extra_devid");
        dps = getIntent().getStringExtra("extra_dp");
        String taskName = getIntent().getStringExtra("extra_task_name");
        setTitle(TextUtils.isEmpty(taskName) ? getString(R.string.alarm_title) : taskName);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_alarm_list)).setAdapter(adapter);
        setMenu(R.menu.alarm_add, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AlarmTimerBean bean = new AlarmTimerBean();
                bean.setTime(new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
                bean.setLoops("1111111");
                bean.setStatus(true);
                bean.setValue(dps);
                addTimer(bean);
                return true;
            }
        });
        loadTimers();
    }

    protected void loadTimers() {
        business.asyncArrayList(params("s.m.linkage.timer.get.v2"), AlarmTimerBean.class, listListener);
    }

    protected void addTimer(AlarmTimerBean bean) {
        ApiParams params = params("s.m.linkage.timer.add.v2");
        params.putPostData("timeZone", TyCommonUtil.getTimeZone());
        params.putPostData("time", bean.getTime());
        params.putPostData("loops", bean.getLoops());
        params.putPostData("status", bean.getStatus());
        params.putPostData("instruct", "{\"devId\": \"" + devId + "\",\"dps\":" + bean.getValue() + "}");
        business.asyncRequest(params, Integer.class, addListener);
    }

    private ApiParams params(String api) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        params.putPostData("bizId", devId);
        params.putPostData("type", "device");
        return params;
    }

    protected final Business.ResultListener<ArrayList<AlarmTimerBean>> listListener = new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
            ToastUtil.showToast(AlarmActivity.this, bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
            adapter.clear();
            for (AlarmTimerBean bean : bizResult) {
                adapter.add(bean.getTime() + "  " + bean.getValue());
            }
        }
    };

    protected final Business.ResultListener<Integer> addListener = new Business.ResultListener<Integer>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, Integer bizResult, String apiName) {
            ToastUtil.showToast(AlarmActivity.this, bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, Integer bizResult, String apiName) {
            // the panel that opened this screen hears of the new timer
            TuyaSdk.getEventBus().post(new AlarmTimerEventModel());
            loadTimers();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        business.onDestroy();
    }
}
