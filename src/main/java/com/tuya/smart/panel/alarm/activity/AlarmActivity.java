/*
 * Timer screen for one device: it loads the timers from the cloud, shows each one as a checkable
 * row, and saves any change to a row's check or any new timer. Loading, adding and updating go
 * through three protected methods that share three listeners, so a subclass can send the same
 * requests elsewhere and keep the list logic. The timers list and the adapter rows are rebuilt
 * together on each load, which keeps row positions equal to timer indices. A new timer is built in
 * two dialogs: the time first, then the days.
 */
package com.tuya.smart.panel.alarm.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TimePicker;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.type.AlarmTimerEventModel;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.TuyaSdk;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import unnamed.ToastUtil;

/**
 * The timers of a device's data point: lists them, turns one off or on (a tap on its row) and adds
 * one (the panel's dps "extra_dp") at the time and on the days the user picks. Opened from the panel
 * with the device in "extra_devid".
 */
public class AlarmActivity extends BaseActivity {
    private ArrayAdapter<String> adapter;
    private ListView listView;
    /**
     * Kept in the same order as the adapter rows; it is refilled only in listListener's onSuccess.
     */
    private final ArrayList<AlarmTimerBean> timers = new ArrayList<>();
    /**
     * One request object serves every call here and is released in onDestroy.
     */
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
        // The title is the task name when one is passed, else the default alarm title.
        setTitle(TextUtils.isEmpty(taskName) ? getString(R.string.alarm_title) : taskName);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        listView = (ListView) findViewById(R.id.lv_alarm_list);
        // Multiple choice turns each row's check into the on/off switch of its timer.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlarmTimerBean bean = timers.get(position);
                // In multiple choice mode the list toggles the check before calling this listener,
                // so isItemChecked already gives the new state.
                bean.setStatus(listView.isItemChecked(position));
                updateTimer(bean);
            }
        });
        setMenu(R.menu.alarm_add, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(AlarmActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Locale.US keeps the digits ASCII; 7:05 picked in 24-hour form becomes
                        // "07:05".
                        pickDays(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
                return true;
            }
        });
        loadTimers();
    }

    /** The days the new timer repeats on, every day to start with; OK adds it. */
    private void pickDays(final String time) {
        // Index 0 is Sunday through index 6 for Saturday. The day names below are taken from
        // indices 1 to 7 of DateFormatSymbols, whose index 0 is empty.
        final boolean[] days = {true, true, true, true, true, true, true};
        new AlertDialog.Builder(this)
                .setTitle(time)
                .setMultiChoiceItems(Arrays.copyOfRange(new DateFormatSymbols().getWeekdays(), 1, 8), days, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // This array backs both the checks shown in the dialog and the loops built
                        // on OK.
                        days[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuilder loops = new StringBuilder();
                        for (boolean day : days) {
                            // Adds one character per day in the same order, e.g. everything except
                            // Sunday and Saturday checked gives "0111110".
                            loops.append(day ? '1' : '0');
                        }
                        AlarmTimerBean bean = new AlarmTimerBean();
                        bean.setTime(time);
                        bean.setLoops(loops.toString());
                        bean.setStatus(true);
                        // The panel's dps string becomes the timer's value, which timerParams
                        // places into the instruct JSON.
                        bean.setValue(dps);
                        addTimer(bean);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    protected void loadTimers() {
        // Parses the reply as a list of timers and hands it to listListener.
        business.asyncArrayList(params("s.m.linkage.timer.get.v2"), AlarmTimerBean.class, listListener);
    }

    protected void addTimer(AlarmTimerBean bean) {
        business.asyncRequest(timerParams("s.m.linkage.timer.add.v2", bean), Integer.class, addListener);
    }

    protected void updateTimer(AlarmTimerBean bean) {
        ApiParams params = timerParams("s.m.linkage.timer.update.v2", bean);
        // An update sends the same fields as an add, plus the timer's id.
        params.putPostData("id", bean.getId());
        business.asyncRequest(params, Boolean.class, updateListener);
    }

    private ApiParams timerParams(String api, AlarmTimerBean bean) {
        ApiParams params = params(api);
        params.putPostData("timeZone", TyCommonUtil.getTimeZone());
        params.putPostData("time", bean.getTime());
        params.putPostData("loops", bean.getLoops());
        params.putPostData("status", bean.getStatus());
        // The value is inserted unquoted, so dps must already be a JSON value. For example, an
        // object {"1":true} yields {"devId": "...","dps":{"1":true}}.
        params.putPostData("instruct", "{\"devId\": \"" + devId + "\",\"dps\":" + bean.getValue() + "}");
        return params;
    }

    private ApiParams params(String api) {
        ApiParams params = new ApiParams(api, "1.0");
        // Every timer call needs a session; the device id is sent as the business id, with type
        // "device".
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
            // Both lists are emptied before the refill so positions stay aligned.
            adapter.clear();
            timers.clear();
            timers.addAll(bizResult);
            String[] weekdays = new DateFormatSymbols().getShortWeekdays();
            for (AlarmTimerBean bean : bizResult) {
                StringBuilder days = new StringBuilder();
                for (int day = 0; day < 7; day++) {
                    // Loops must hold at least seven characters. Index day maps to weekdays[day +
                    // 1], so "0111110" lists Monday to Friday in short form.
                    if (bean.getLoops().charAt(day) == '1') {
                        days.append(' ').append(weekdays[day + 1]);
                    }
                }
                // A row is the time, the short day names, two spaces and the value, e.g. "07:05
                // Mon Tue" followed by two spaces and the dps.
                adapter.add(bean.getTime() + days + "  " + bean.getValue());
                // Checks or unchecks the row just added to match the timer's status.
                listView.setItemChecked(adapter.getCount() - 1, bean.getStatus());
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
            // Reloads so the new timer appears as a row.
            loadTimers();
        }
    };

    protected final Business.ResultListener<Boolean> updateListener = new Business.ResultListener<Boolean>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
            ToastUtil.showToast(AlarmActivity.this, bizResponse.getErrorMsg());
            // After a failed update the list is reloaded, so the rows show the stored status again
            // instead of the tapped one.
            loadTimers();
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
            // No reload on success, since the row's check already shows the new status.
            TuyaSdk.getEventBus().post(new AlarmTimerEventModel());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request object is released after the base teardown.
        business.onDestroy();
    }
}
