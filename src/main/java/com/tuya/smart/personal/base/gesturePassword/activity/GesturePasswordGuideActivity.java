/*
 * Shows the guide layout with a toolbar and back arrow. Its only button hands off to
 * GesturePasswordUtil.startSetupActivity.
 */
package com.tuya.smart.personal.base.gesturePassword.activity;

import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;

import unnamed.GesturePasswordUtil;

/**
 * Route "gesture_guide": tells what the gesture password does and starts setting one up.
 */
public class GesturePasswordGuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_gesture_guide);
        initToolbar();
        setTitle(R.string.gesture_guide_title);
        setDisplayHomeAsUpEnabled();
        findViewById(R.id.btn_gesture_guide_setup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity as the starting context. This code never calls finish, so
                // the guide is not closed here.
                GesturePasswordUtil.startSetupActivity(GesturePasswordGuideActivity.this);
            }
        });
    }
}
