/*
 * The same timer screen for a group. The three network methods are overridden to send load, add
 * and update through a group request object with the group id, while the listeners and the list
 * logic stay as in the parent.
 */
package com.tuya.smart.panel.alarm.activity;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import unnamed.AlarmTimerBusiness;

/**
 * The timers of a group ("extra_group_id"): the same screen, its timers kept for the group.
 */
public class GroupAlarmActivity extends AlarmActivity {
    private final AlarmTimerBusiness alarmTimerBusiness = new AlarmTimerBusiness();

    private long groupId() {
        // Returns -1 when the intent carries no group id.
        return getIntent().getLongExtra("extra_group_id", -1);
    }

    @Override
    protected void loadTimers() {
        alarmTimerBusiness.getTimerList(groupId(), listListener);
    }

    @Override
    protected void addTimer(AlarmTimerBean bean) {
        alarmTimerBusiness.addTimer(groupId(), bean, addListener);
    }

    @Override
    protected void updateTimer(AlarmTimerBean bean) {
        alarmTimerBusiness.updateTimer(groupId(), bean, updateListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both request objects are released: the parent's in super.onDestroy, this one afterwards.
        alarmTimerBusiness.onDestroy();
    }
}
