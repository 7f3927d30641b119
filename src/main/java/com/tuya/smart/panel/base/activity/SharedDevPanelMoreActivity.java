/*
 * Sets up the more-options screen for a shared device. The list is a vertical RecyclerView backed
 * by RecycleMenuAdapter, and the remove button is shown and relabelled to leave the share. Tapping
 * that button passes R.id.action_remove_share to the presenter inherited from PanelMoreActivity,
 * which handles the request.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.tuya.smart.panel.R;
import com.syteno.stencil.adapter.RecycleMenuAdapter;
import com.syteno.stencil.utils.RecyclerViewUtils;
import com.tuya.smart.personal.base.utils.TuyaItemDecoration;

/**
 * More-options screen for shared devices, showing only a plain menu list and the button that gives
 * the share back.
 */
public class SharedDevPanelMoreActivity extends PanelMoreActivity {

    private RecyclerView mRecyclerView;
    private RecycleMenuAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // super.initView is not called, so the parent's own initView body does not run for shared
        // devices.
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_panel_more);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new RecycleMenuAdapter(this);
        RecyclerViewUtils.setupRecyclerView(mRecyclerView);
        // The decoration is given the same layout manager and adapter that this list uses.
        mRecyclerView.addItemDecoration(new TuyaItemDecoration(mRecyclerView, layoutManager, mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        Button leave = (Button) findViewById(R.id.btn_panel_remove);
        leave.setVisibility(View.VISIBLE);
        leave.setText(R.string.leave_share);
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onMenuItemSelected(R.id.action_remove_share);
            }
        });
    }
}
