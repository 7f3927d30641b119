/*
 * Runs a device-discovery screen. It picks one of two presenters from the launch intent's
 * config_mode and then acts as the passive view they drive. Presenters push found devices into
 * updateList, which swaps between the ripple search animation and the device list. They also
 * switch the header among searching, waiting and link-success states. Device selection, the
 * toolbar menu's cancel and an optional tappable tip flow back to the presenter. The presenter
 * finishes the screen through exit and gets its onDestroy call when the activity is destroyed.
 */
package com.tuya.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.camera.R;
import com.tuya.camera.adapter.DeviceSearchAdapter;
import com.tuya.camera.adapter.DeviceSearchDiffCallback;
import com.tuya.camera.view.IDevListConfigView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.config.DeviceSearchBean;
import com.syteno.stencil.widget.RippleBackground;

import java.util.List;

import unnamed.PulseAnimationHelper;
import unnamed.ApLinkConfigPresenter;
import unnamed.ApModeDevListPresenter;
import unnamed.DevListPresenter;

public class DevListConfigActivity extends BaseActivity implements IDevListConfigView {

    private DevListPresenter mPresenter;

    private DeviceSearchAdapter mDeviceListAdapter;

    private RippleBackground mRippleBackground;
    private TextView mTvWaitWifiTip;
    private ProgressBar mPbWaitWifi;
    private View mLayoutAni;
    private View mLayoutList;
    private View mVApLinkSucc;
    private ImageView mIvDeviceIcon;
    private TextView mTvConfigTitle;
    private TextView mTvConfigTip;
    private ImageView mIvLinkOk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_list_config);

        // Views and the toolbar are set up before the presenter is created, so any view call the
        // presenter makes from its constructor finds the fields initialised.
        initView();
        initMenu();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void exit(int backCode, Intent data) {
        // When data is null only the result code is set, so no empty intent is sent back to the
        // caller.
        if (data == null) {
            setResult(backCode);
        } else {
            setResult(backCode, data);
        }
        finish();
    }

    private void initMenu() {
        initToolbar();
        setTitle(R.string.ty_ec_find_add_device_title);
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_ez_list_config, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any toolbar menu item cancels the flow. Returning false leaves the click
                // unconsumed by this listener.
                mPresenter.cancel();
                return false;
            }
        });
    }

    private void initPresenter() {
        // A missing config_mode defaults to 1, which selects ApModeDevListPresenter. Any other
        // value, such as 2, selects ApLinkConfigPresenter.
        int mConfigMode = getIntent().getIntExtra("config_mode", 1);
        if (mConfigMode == 1) {
            mPresenter = new ApModeDevListPresenter(this,this);
        } else {
            mPresenter = new ApLinkConfigPresenter(this, this);
        }
    }

    private void initView() {
        mLayoutAni = findViewById(R.id.rl_search_ani);
        mLayoutList = findViewById(R.id.rl_list);
        mIvDeviceIcon = (ImageView) findViewById(R.id.iv_search_type);
        mTvConfigTitle = (TextView) findViewById(R.id.tv_config_title);
        mTvConfigTip = (TextView) findViewById(R.id.tv_config_tip);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDeviceListAdapter = new DeviceSearchAdapter(this);
        recyclerView.setAdapter(mDeviceListAdapter);
        mDeviceListAdapter.setOnDeviceItemClick(new DeviceSearchAdapter.OnDeviceItemClick() {
            @Override
            public void onItemClick(DeviceSearchBean devBean) {
                mPresenter.onDeviceSelected(devBean);
            }
        });

        mRippleBackground = (RippleBackground) findViewById(R.id.content);
        mPbWaitWifi = (ProgressBar) findViewById(R.id.pb_wait_for_wifi);
        mTvWaitWifiTip = (TextView) findViewById(R.id.tv_scanning);
        mVApLinkSucc = findViewById(R.id.fl_ap_link_succ);
        mIvLinkOk = (ImageView) findViewById(R.id.complete_btn_ok_iv_iv);
    }

    @Override
    public void setConfigTip(Spanned tip, boolean needClick) {
        mTvConfigTip.setText(tip);
        // The listener is attached only when needClick is true. A later call with false keeps any
        // listener set earlier, so the tip stays tappable.
        if (needClick) {
            mTvConfigTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.exitWithConfig();
                }
            });
        }
    }

    public void setSearchIcon(int resId) {
    }

    @Override
    public void setConfigTitle(String title) {
        mTvConfigTitle.setText(title);
    }

    @Override
    public void updateList(List<DeviceSearchBean> beanList) {
        // The diff is computed against the adapter's current list before updateData replaces it,
        // and only then dispatched, so the list animates just the changed rows. Computing it after
        // updateData would compare the new list with itself.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DeviceSearchDiffCallback(mDeviceListAdapter.getCurrentData(), beanList));
        mDeviceListAdapter.updateData(beanList);
        diffResult.dispatchUpdatesTo(mDeviceListAdapter);
        // A null or empty list counts as nothing found: the search animation is shown and
        // restarted, and the list is hidden. Any device hides the animation and shows the list.
        if (beanList != null && !beanList.isEmpty()) {
            mRippleBackground.stopRippleAnimation();
            mLayoutAni.setVisibility(View.GONE);
            mLayoutList.setVisibility(View.VISIBLE);
        } else {
            mLayoutAni.setVisibility(View.VISIBLE);
            mRippleBackground.startRippleAnimation();
            mLayoutList.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTipDialog(String tip) {
        DialogUtil.showTipDialog(this, tip, null);
    }

    @Override
    public void showWaitLinkProgressBar(String tip) {
        // All three header states set the same five views (ripple, progress bar, tip text, device
        // icon and success frame), so they can follow each other in any order without leftovers
        // from the previous state.
        mRippleBackground.stopRippleAnimation();
        mPbWaitWifi.setVisibility(View.VISIBLE);
        mTvWaitWifiTip.setText(tip);
        mIvDeviceIcon.setVisibility(View.INVISIBLE);
        mVApLinkSucc.setVisibility(View.GONE);
    }

    @Override
    public void showSearchAni() {
        mRippleBackground.startRippleAnimation();
        mIvDeviceIcon.setVisibility(View.VISIBLE);
        mTvWaitWifiTip.setText(R.string.bluetooth_scanningdevice);
        mPbWaitWifi.setVisibility(View.GONE);
        mVApLinkSucc.setVisibility(View.GONE);
    }

    @Override
    public void showApLinkSuccessAni(String tip) {
        // The success frame becomes visible before the pulse animation plays on mIvLinkOk inside
        // it.
        mRippleBackground.stopRippleAnimation();
        mPbWaitWifi.setVisibility(View.GONE);
        mIvDeviceIcon.setVisibility(View.INVISIBLE);
        mTvWaitWifiTip.setText(tip);
        mVApLinkSucc.setVisibility(View.VISIBLE);
        PulseAnimationHelper.playPulseAnimation(mIvLinkOk);
    }

    @Override
    protected String getPageName() {
        return "EzListConfigActivity";
    }
}
