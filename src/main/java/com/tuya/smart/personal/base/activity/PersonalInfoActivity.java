package com.tuya.smart.personal.base.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.utils.DialogUtil;

import java.util.ArrayList;

import unnamed.PersonalInfoPresenter;

/**
 * Personal info: the avatar (tap to take or pick a new one), the account rows (nickname, phone), the security
 * rows (password, gesture) and logout.
 */
public class PersonalInfoActivity extends BaseActivity implements IPersonalInfoView {
    private PersonalInfoPresenter mPresenter;
    private ListView mInfoList;
    private ListView mFunctionList;
    private TextView mHeadPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_personal_info);
        initToolbar();
        setTitle(R.string.personal_info);
        setDisplayHomeAsUpEnabled();
        mInfoList = (ListView) findViewById(R.id.lv_personal_info);
        mFunctionList = (ListView) findViewById(R.id.lv_personal_function);
        mHeadPic = (TextView) findViewById(R.id.tv_personal_head);
        mPresenter = new PersonalInfoPresenter(this, this);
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
        mHeadPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(PersonalInfoActivity.this);
                dialog.setContentView(R.layout.personal_dialog_avatar);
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
        mPresenter.loadInfo();
    }

    @Override
    public void updateInfoListViewWithAdapter(ArrayList<MenuBean> menuList) {
        mInfoList.setAdapter(new MenuAdapter(menuList));
    }

    @Override
    public void updateFuncListViewWithAdapter(ArrayList<MenuBean> functionList) {
        mFunctionList.setAdapter(new MenuAdapter(functionList));
    }

    @Override
    public void reNickName(String nickName) {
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
        mHeadPic.setText(headPic);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * A row: the title, and under it the sub title.
     */
    private class MenuAdapter extends ArrayAdapter<MenuBean> {
        MenuAdapter(ArrayList<MenuBean> items) {
            super(PersonalInfoActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            MenuBean bean = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(bean.getTitle());
            ((TextView) view.findViewById(android.R.id.text2)).setText(bean.getSubTitle());
            return view;
        }
    }
}
