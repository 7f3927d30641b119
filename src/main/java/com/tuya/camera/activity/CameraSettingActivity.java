/*
 * Presents a camera's settings as a vertical menu list and forwards every user action to a
 * CameraSettingPresenter, for which this activity is also the ICameraSettingView. The presenter
 * receives the launching intent and pushes menu data, toasts and loading dialogs back through this
 * view. Row taps, row switches and the remove button all go back to it. The screen ends either
 * through exit with a result code or through back, which first calls the presenter's saveResult.
 */
package com.tuya.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.tuya.camera.R;
import com.tuya.camera.view.ICameraSettingView;
import com.syteno.stencil.adapter.RecycleMenuAdapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.CameraSettingPresenter;
import unnamed.ProgressDialogHelper;
import unnamed.ToastUtil;

public class CameraSettingActivity extends BaseActivity implements ICameraSettingView {

    private static final String TAG = "CameraSettingActivity";
    private RecycleMenuAdapter mAdapter;

    private CameraSettingPresenter mPresenter;

    /**
     * Routes a row tap by its icon resource, not by its position. Rows with an empty URI are
     * ignored, and a row whose icon matches none of the four drawables does nothing. For example,
     * a row with a non-empty URI and the op_format icon leads to showFormatConfirm.
     */
    private RecycleMenuAdapter.OnMenuClickListener mOnMenuClickListener = new RecycleMenuAdapter.OnMenuClickListener() {
        @Override
        public void onMenuClick(MenuBean bean) {
            if (!TextUtils.isEmpty(bean.getUri())) {
                if (bean.getIconResId() == R.drawable.op_device) {
                    mPresenter.startRename();
                } else if (bean.getIconResId() == R.drawable.op_monitor) {
                    mPresenter.showActionSheet(CameraSettingActivity.this);
                } else if (bean.getIconResId() == R.drawable.op_check_update) {
                    mPresenter.refreshSettings();
                } else if (bean.getIconResId() == R.drawable.op_format){
                    mPresenter.showFormatConfirm();
                }
            }
        }
    };

    /**
     * Every switch in the list reports to the same setSwitch call, which carries only the new
     * checked state and not which row changed.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            mPresenter.setSwitch(b);
        }
    };

    /**
     * Launches this screen for a result. The three extras travel on the intent that onCreate hands
     * to the presenter, and requestCode identifies the reply in the caller's onActivityResult.
     */
    public static void gotoCameraSettingActivity(String uuid, String devName, String productId, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CameraSettingActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        intent.putExtra("extra_camera_name", devName);
        intent.putExtra("extra_camera_product_id", productId);
        ActivityNavigator.startActivityForResult(activity, intent, requestCode, 0, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_setting);
        initToolbar();
        initView();

        // Built after the views so that the adapter and its listeners already exist if the
        // presenter calls back into this view while it is being constructed.
        mPresenter = new CameraSettingPresenter(this, this, getIntent());
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_setting);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new RecycleMenuAdapter(this);
        mAdapter.setOnMenuClickListener(mOnMenuClickListener);
        mAdapter.setSwitchCheckedChangeListener(mSwitchCheckListener);
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.tv_device_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showRemoveConfirm();
            }
        });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.activity_title_setting);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void updateSettingList(List<MenuBean> menuBeanList) {
        mAdapter.updateData(menuBeanList);
    }

    @Override
    public void toast(String tip) {
        ToastUtil.showToast(this, tip);
    }

    @Override
    public void toast(int tipRes) {
        ToastUtil.showToast(this, tipRes);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void showLoading() {
        ProgressDialogHelper.showDialogByResId(this, R.string.loading);
    }

    @Override
    public void hideLoading() {
        ProgressDialogHelper.dismissDialog();
    }

    @Override
    public void onBackPressed() {
        // saveResult gets the activity before super.onBackPressed finishes it, so a result set
        // there still reaches the caller.
        mPresenter.saveResult(this);
        super.onBackPressed();
    }

    @Override
    public void exit(int resultCode) {
        // The result must be set before finish so that the caller's onActivityResult receives
        // resultCode.
        setResult(resultCode);
        finish();
    }
}
