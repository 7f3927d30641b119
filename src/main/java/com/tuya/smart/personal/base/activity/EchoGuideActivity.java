/*
 * Voice-assistant guide screen with an Echo card and a Google Home card, each wired up only when
 * the app config supports it; it acts as the view for EchoGuidePresenter. Tapping a card asks the
 * presenter to open that guide, and the presenter pushes device names, device counts and the
 * empty-or-list state back through the view methods. Views are looked up before the presenter is
 * created, and the callbacks null-check because an unsupported card's views are never looked up.
 * Each card's list button toggles its device-name text between shown and hidden.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.view.IEchoGuideView;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.AppConfigFactory;
import unnamed.VoiceAssistantUrls;
import unnamed.EchoGuidePresenter;

public class EchoGuideActivity extends BaseActivity implements IEchoGuideView {
    private EchoGuidePresenter mPresenter;
    private static final String TAG = "EchoGuideActivity";
    private View mEchoEmpty;
    private View mEchoListView;
    private TextView mDevList;
    private TextView mEchoListBtnView;
    private TextView mGoogleList;
    private View mGoogleEmpty;
    private View mGoogleListView;
    private TextView mGoogleListBtnView;
    private TextView mEchoTipView;
    private TextView mGoogleTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echo_guide);
        initToolbar();
        initMenu();
        initTitle();
        // Must run before initPresenter so the fields exist when refreshLists starts calling the
        // view methods.
        initView();
        initPresenter();
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void initTitle() {
        setTitle(VoiceAssistantUrls.getVoiceAssistantLabel(this));
    }

    private void initView() {
        // Each card is set up independently; when both are unsupported no views are looked up and
        // every view callback becomes a no-op.
        if (AppConfigFactory.getAppConfig(this).isSupportEcho()) {
            initEcho();
        }

        if (AppConfigFactory.getAppConfig(this).isSupportGoogleHome()) {
            initGoogleHome();
        }
    }

    private void initEcho() {
        // The card is made visible only here, so an unsupported card is never touched.
        setViewVisible(findViewById(R.id.cd_echo));
        mDevList = (TextView) findViewById(R.id.tv_echo_device_list);
        findViewById(R.id.cd_echo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openEchoGuide();
            }
        });
        mEchoEmpty = findViewById(R.id.ll_echo_dev_list_empty);
        mEchoListView = findViewById(R.id.ll_echo_list);
        mEchoTipView = ((TextView) findViewById(R.id.tv_echo_list_tip));
        mEchoListBtnView = ((TextView) findViewById(R.id.tv_echo_list_btn));
        mEchoListBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by current visibility: GONE shows the list and sets the echo_use_packup
                // label, and any other state hides it and sets the echo_use_unfold label.
                if (mDevList.getVisibility() == View.GONE) {
                    setViewVisible(mDevList);
                    mEchoListBtnView.setText(getString(R.string.echo_use_packup));
                } else {
                    setViewGone(mDevList);
                    mEchoListBtnView.setText(getString(R.string.echo_use_unfold));
                }

            }
        });

    }

    private void initGoogleHome() {
        setViewVisible(findViewById(R.id.cd_google_home));
        mGoogleList = (TextView) findViewById(R.id.tv_google_dev_list);
        mGoogleListView = findViewById(R.id.ll_google_list);
        mGoogleEmpty = findViewById(R.id.ll_google_list_empty);
        mGoogleTipView = ((TextView) findViewById(R.id.tv_google_list_tip));
        findViewById(R.id.cd_google_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openGoogleGuide();
            }
        });
        mGoogleListBtnView = ((TextView) findViewById(R.id.tv_google_list_btn));
        mGoogleListBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the Echo list, applied to the Google device names.
                if (mGoogleList.getVisibility() == View.GONE) {
                    setViewVisible(mGoogleList);
                    mGoogleListBtnView.setText(getString(R.string.echo_use_packup));
                } else {
                    setViewGone(mGoogleList);
                    mGoogleListBtnView.setText(getString(R.string.echo_use_unfold));
                }

            }
        });

    }

    private void initPresenter() {
        mPresenter = new EchoGuidePresenter(this, this);
        // The presenter is created last and only then asked to load both lists.
        mPresenter.refreshLists();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears the presenter down after the activity's own destroy.
        mPresenter.onDestroy();
    }

    @Override
    public void updateEchoDevList(String devNames) {
        // Null when Echo is unsupported, since initEcho never ran; the update is then dropped.
        if (mDevList != null)
            mDevList.setText(devNames);
    }

    @Override
    public void showEchoEmptyView() {
        if (mEchoEmpty != null)
            setViewVisible(mEchoEmpty);
        if (mEchoListView != null)
            setViewGone(mEchoListView);
    }

    @Override
    public void showEchoListView() {
        if (mEchoEmpty != null)
            setViewGone(mEchoEmpty);
        if (mEchoListView != null)
            setViewVisible(mEchoListView);
    }

    @Override
    public void showGoogleListView() {
        if (mGoogleEmpty != null)
            setViewGone(mGoogleEmpty);
        if (mGoogleListView != null)
            setViewVisible(mGoogleListView);
    }

    @Override
    public void updateGoogleDevList(String devNames) {
        if (mGoogleList != null)
            mGoogleList.setText(devNames);
    }

    @Override
    public void showGoogleEmptyView() {
        if (mGoogleEmpty != null)
            setViewVisible(mGoogleEmpty);
        if (mGoogleListView != null)
            setViewGone(mGoogleListView);
    }

    @Override
    public void showSupportGoogleNumView(int googleDevNum) {
        if (mGoogleTipView != null) {
            // The count is substituted into the echo_use_equipment format string, so 3 devices
            // formats with 3; the same string serves the Echo tip.
            mGoogleTipView.setText(String.format(getString(R.string.echo_use_equipment), googleDevNum));
        }
    }

    @Override
    public void showSupportEchoNumView(int echoDevNum) {
        if (mEchoTipView != null) {
            mEchoTipView.setText(String.format(getString(R.string.echo_use_equipment), echoDevNum));
        }
    }
}
