/*
 * Edits three feature flags of an AppConfigBean and saves the whole bean as JSON in global
 * preferences under "StencilConfig" after every toggle. updateView loads the bean from that JSON,
 * or from AppConfigFactory when nothing is stored. It then sets the switches without firing their
 * listeners, so loading a value never writes it back. The toolbar menu action starts a delayed
 * exit through LogoutHelper.
 */
package com.tuya.smart.personal.base.activity.config;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.smart.personal.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.appconfig.AppConfigBean;

import unnamed.AppConfigFactory;
import unnamed.GlobalPreferences;
import unnamed.LogoutHelper;

public class StencilConfigActivity extends BaseActivity {

    private static final String TAG = "StencilConfigActivity";
    private static final String STENCIL_PREFER = "StencilConfig";

    public  SwitchButton mSpeechSupport;
    public  SwitchButton mSceneSupport;
    /**
     * Drives the scene shortcut flag of the bean.
     */
    private SwitchButton mSceneShortCutSupport;//场景快捷方式

    private AppConfigBean mAppConfigBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stencil_config);

        initToolbar();
        // initView attaches the listeners before updateView creates mAppConfigBean. This works
        // only because updateView sets the switches silently and runs before the user can toggle
        // anything.
        initView();
        initTitle();
        updateView();

        setMenu(R.menu.toolbar_stencil_config, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                LogoutHelper.exitAfterDelay(500);
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });

    }

    private void initTitle() {
        setTitle("公版配置");
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mSceneSupport = (SwitchButton) findViewById(R.id.sb_scene_support);
        mSceneSupport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onSceneSupport(b);
            }
        });
        mSceneShortCutSupport = (SwitchButton) findViewById(R.id.sb_scene_short_cut_support);
        mSceneShortCutSupport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onSceneShortCutSupport(b);
            }
        });
        mSpeechSupport = (SwitchButton) findViewById(R.id.sb_speech_support);
        mSpeechSupport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onSpeechSupport(b);
            }
        });
    }

    /**
     * Each toggle serializes the entire bean, so the stored JSON always holds all three current
     * flags. Example: turning scenes on and then turning speech off stores one JSON string that
     * contains both changes.
     */
    private void onSceneShortCutSupport(boolean b) {
        mAppConfigBean.setSupportSceneShortCut(b);
        GlobalPreferences.putString(STENCIL_PREFER, JSONObject.toJSONString(mAppConfigBean));
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void updateView() {
        String appBean = GlobalPreferences.getString(STENCIL_PREFER);
        // When the stored value is null or empty, the factory defaults are used, and nothing is
        // written until the first toggle.
        if (!TextUtils.isEmpty(appBean)) {
            mAppConfigBean = JSONObject.parseObject(appBean, AppConfigBean.class);

        } else {
            mAppConfigBean = AppConfigFactory.create(this);

        }

        // The NoEvent setters keep the change listeners from firing, so loading the view does not
        // save the bean again.
        mSceneSupport.setCheckedImmediatelyNoEvent(mAppConfigBean.isSupportScene());
        mSceneShortCutSupport.setCheckedImmediatelyNoEvent(mAppConfigBean.isSupportSceneShortCut());
        mSpeechSupport.setCheckedImmediatelyNoEvent(mAppConfigBean.isSupportSpeech());

    }

    public void onSceneSupport(boolean isChecked) {

        mAppConfigBean.setSupportScene(isChecked);
        GlobalPreferences.putString(STENCIL_PREFER, JSONObject.toJSONString(mAppConfigBean));
    }

    public void onSpeechSupport(boolean isChecked) {
        mAppConfigBean.setSupportSpeech(isChecked);
        GlobalPreferences.putString(STENCIL_PREFER, JSONObject.toJSONString(mAppConfigBean));

    }

}
