/*
 * Shows a list of condition functions for a scene and sends item taps to a presenter that a
 * subclass supplies. onCreate builds the toolbar, title and list first, then takes the presenter
 * from initPresenter and starts it. The presenter pushes rows back through updateList. The
 * activity forwards its own destruction to the presenter.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.syteno.stencil.adapter.MenuListAdapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

import unnamed.DevConditionListPresenter;

/**
 * 条件功能列表页面，子类通过 {@link #initPresenter()} 提供 presenter。
 */
public abstract class DevConditionListActivity extends BaseActivity implements IFuncListView {

    private ListView mFunList;
    private MenuListAdapter mAdapter;
    private DevConditionListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        initToolbar();
        initMenu();
        initView();
        // initView has already created the adapter at this point, so a call back into updateList
        // during start has a list to fill. initPresenter must not return null, because start is
        // called on the result straight away.
        mPresenter = initPresenter();
        mPresenter.start();
    }

    protected int getLayoutId() {
        return R.layout.activity_function_list;
    }

    /**
     * Subclasses choose the presenter here. It is called once, from onCreate, after the views
     * exist.
     */
    protected abstract DevConditionListPresenter initPresenter();


    /**
     * The adapter starts on an empty list and is filled later through updateList. The click
     * listener reads mPresenter when a tap happens, so it only needs the presenter to be assigned
     * before the first tap, not before this method runs.
     */
    protected void initView() {
        mFunList = (ListView) findViewById(R.id.lv_func_list);
        ArrayList<MenuBean> data = new ArrayList<>();
        mAdapter = new MenuListAdapter(this, data);
        mFunList.setAdapter(mAdapter);
        mFunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is mapped back to its MenuBean through the adapter. The
                // presenter gets this activity as its context.
                mPresenter.onItemClick(DevConditionListActivity.this, mAdapter.getItem(position));
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
    }

    /**
     * The adapter's data is swapped for the given list and the whole list is redrawn.
     */
    @Override
    public void updateList(ArrayList<MenuBean> data) {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
