/*
 * Shows the signed-in user's avatar and two PersonalMenuAdapter lists, one for account rows and
 * one for security rows, plus a logout button. A PersonalInfoPresenter fills both lists through
 * the update methods and receives row taps by position. It also drives the avatar dialog, the
 * nickname dialog and the photo and crop results. The gesture switch is saved straight to
 * UserPreferences from here, without going through the presenter. Activity and permission results
 * are forwarded so the presenter can go on with a photo that was started earlier.
 */
package com.tuya.smart.personal.base.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.PersonalMenuAdapter;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.utils.DialogUtil;

import java.util.ArrayList;

import unnamed.ImageLoader;
import unnamed.PersonalInfoPresenter;
import unnamed.UserPreferences;

/**
 * Personal info: the avatar (tap to take or pick a new one), the account rows (nickname, phone), the security
 * rows (password, gesture: set up, change, and a switch that turns it on and off) and logout. The rows are read
 * again each time the screen shows, so a gesture set up on its own screen shows here on return.
 */
public class PersonalInfoActivity extends BaseActivity implements IPersonalInfoView {
    private PersonalInfoPresenter mPresenter;
    private ListView mInfoList;
    private ListView mFunctionList;
    /**
     * Adapter for the account rows, filled by updateInfoListViewWithAdapter.
     */
    private PersonalMenuAdapter mInfoAdapter;
    /**
     * Adapter for the security rows. It is the only adapter in this activity with a switch
     * listener.
     */
    private PersonalMenuAdapter mFunctionAdapter;
    private ImageView mHeadPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_personal_info);
        initToolbar();
        setTitle(R.string.personal_info);
        setDisplayHomeAsUpEnabled();
        mInfoList = (ListView) findViewById(R.id.lv_personal_info);
        mFunctionList = (ListView) findViewById(R.id.lv_personal_function);
        mHeadPic = (ImageView) findViewById(R.id.iv_personal_head);
        mPresenter = new PersonalInfoPresenter(this, this);
        // Each list gets its own adapter, so the positions passed to onInfoItemClick and
        // onFunctionItemClick count within that list only.
        mInfoAdapter = new PersonalMenuAdapter(this);
        mFunctionAdapter = new PersonalMenuAdapter(this);
        mInfoList.setAdapter(mInfoAdapter);
        mFunctionList.setAdapter(mFunctionAdapter);
        mFunctionAdapter.setOnMenuCheckedListener(new PersonalMenuAdapter.OnMenuCheckedListener() {
            @Override
            public void onMenuChecked(MenuBean menu, boolean checked) {
                // Only the switch tagged "operate_gesture" is stored; a switch on any other row
                // changes nothing here.
                if ("operate_gesture".equals(menu.getTag())) {
                    UserPreferences.putBoolean("setting_gesture_password", checked);
                }
            }
        });
        mInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onInfoItemClick(position);
            }
        });
        mFunctionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onFunctionItemClick(position);
            }
        });
        // The first avatar comes from the cached user; updateHeadPic can replace it later, for
        // example after an upload.
        updateHeadPic(TuyaUser.getUserInstance().getUser().getHeadPic());
        findViewById(R.id.tv_personal_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, so nothing from a previous dialog carries
                // over.
                Dialog dialog = new Dialog(PersonalInfoActivity.this);
                dialog.setContentView(R.layout.personal_dialog_avatar);
                // Both choices share one listener from the presenter, which tells them apart by
                // the clicked view and gets the dialog so it can dismiss it.
                View.OnClickListener listener = mPresenter.createDialogClickListener(dialog);
                dialog.findViewById(R.id.choose_from_camera).setOnClickListener(listener);
                dialog.findViewById(R.id.choose_from_local).setOnClickListener(listener);
                dialog.show();
            }
        });
        findViewById(R.id.btn_personal_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.logout();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the rows on every resume, not only the first, so changes made on other screens
        // appear when the user returns here.
        mPresenter.loadInfo();
    }

    @Override
    public void updateInfoListViewWithAdapter(ArrayList<MenuBean> menuList) {
        mInfoAdapter.setData(menuList);
    }

    @Override
    public void updateFuncListViewWithAdapter(ArrayList<MenuBean> functionList) {
        mFunctionAdapter.setData(functionList);
    }

    @Override
    public void reNickName(String nickName) {
        // Opens a text dialog prefilled with the current nickname; only the positive button saves
        // the typed text, and cancelling does nothing.
        DialogUtil.simpleInputDialog(this, getString(R.string.personal_nickname), nickName, true,
                new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onPositive(DialogInterface dialog, String inputText) {
                        mPresenter.saveNickName(inputText);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                    }
                });
    }

    @Override
    public void onLogout(Result result) {
    }

    @Override
    public void updateHeadPic(String headPic) {
        // A null or empty URL shows the bundled default icon instead of loading an image.
        if (!TextUtils.isEmpty(headPic)) {
            ImageLoader.getInstance().load(headPic).into(mHeadPic);
        } else {
            mHeadPic.setImageResource(R.drawable.ty_user_icon_default);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, including cancelled ones, so the presenter must check the
        // result code itself.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Granted, the camera (13) opens, and a crop kept while the storage permission was asked (3) is saved.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read; an empty array, as when the request is interrupted, does
        // nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 13) {
                mPresenter.retakePhoto();
            } else if (requestCode == 3) {
                mPresenter.handlePendingCrop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's work for this screen.
        mPresenter.onDestroy();
    }
}
