package com.tuya.smart.scene.base.activity;

import unnamed.DevConditionListPresenter;

/**
 * The data points of the device a scene condition or action is picked on.
 */
public class SceneFuncListActivity extends DevConditionListActivity {
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_DEV_NAME = "devName";
    public static final String EXTRA_CONDITION = "condition";

    @Override
    protected DevConditionListPresenter initPresenter() {
        return new DevConditionListPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return "SceneFuncListActivity";
    }
}
