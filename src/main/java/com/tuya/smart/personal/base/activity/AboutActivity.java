/*
 * Shows the About menu rows that AboutPresenter supplies through updateViewWithAdapter, and
 * forwards each tap to the presenter by position. updateMenuList lets the presenter ask for the
 * same load again, for example after an update check changes a row.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.PersonalMenuAdapter;
import com.tuya.smart.personal.base.model.IAboutView;

import java.util.ArrayList;

import unnamed.AboutPresenter;

/**
 * About: rating, privacy and open source pages, the app version and the update check.
 */
public class AboutActivity extends BaseActivity implements IAboutView {
    private AboutPresenter mPresenter;
    private PersonalMenuAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_about);
        initToolbar();
        setTitle(R.string.menu_title_about);
        setDisplayHomeAsUpEnabled();
        ListView list = (ListView) findViewById(R.id.lv_about);
        mAdapter = new PersonalMenuAdapter(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the rows last passed to updateViewWithAdapter.
                mPresenter.onMenuClick(position);
            }
        });
        // The adapter is already set, so if loadMenu answers at once through
        // updateViewWithAdapter, the rows have somewhere to go.
        mPresenter = new AboutPresenter(this, this);
        mPresenter.loadMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void updateViewWithAdapter(ArrayList<MenuBean> menuList) {
        // Replaces the whole row list.
        mAdapter.setData(menuList);
    }

    @Override
    public void updateMenuList() {
        // Runs the same load as onCreate.
        mPresenter.loadMenu();
    }
}
