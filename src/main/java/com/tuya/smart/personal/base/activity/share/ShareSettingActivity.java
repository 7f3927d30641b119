/*
 * Shows one switch for whether devices added later are shared too. It starts from the
 * "intent_share_new_share" extra, and every change is posted on the SDK event bus as a
 * ShareNewEventModel.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.type.ShareNewEventModel;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Whether devices added later are shared too; the choice goes back to the picker as a
 * ShareNewEventModel.
 */
public class ShareSettingActivity extends BaseActivity {
    /**
     * Extra key holding the starting state of the switch.
     */
    public static final String INTENT_SHARE_NEW_SHARE = "intent_share_new_share";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_share_setting);
        initToolbar();
        setTitle(R.string.menu_title_share);
        setDisplayHomeAsUpEnabled();
        Switch shareNew = (Switch) findViewById(R.id.sw_share_new);
        // The starting state is set before the listener is attached, so it posts no event.
        shareNew.setChecked(getIntent().getBooleanExtra(INTENT_SHARE_NEW_SHARE, false));
        shareNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is posted right away, and no result is set for the screen that
                // opened this one.
                TuyaSdk.getEventBus().post(new ShareNewEventModel(isChecked));
            }
        });
    }
}
