/*
 * Lists three fixed log categories in a vertical RecyclerView. Only a tap on the second entry,
 * "接口日志", opens TuyaLogListActivity; taps on the other two entries do nothing.
 */
package com.tuya.smart.personal.base.activity.config;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.LogAdapter;
import com.syteno.stencil.base.activity.BaseActivity;

public class StencilLogActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private LogAdapter mLogAdapter;
    private String[] data;
    private TextView mBtnShowLog;//没用到
    public static final String TAG = "StencilLogActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stencil_log);
        init();
    }

    private void init() {
        initToolbar();
        initTitle();
        mRecyclerView = (RecyclerView) findViewById(R.id.loglist_rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // initData must run before initAdapter because the adapter is built from the data array.
        initData();
        initAdapter();
        mRecyclerView.setAdapter(mLogAdapter);

        mLogAdapter.setOnItemClickListener(new LogAdapter.onItemClickListener() {
            @Override
            public void onItemClick(Object object) {
              // The clicked item is cast to String, so the adapter has to pass back one of the
              // strings from data.
              if(((String)object).equals("接口日志")){
                  Intent intent =  new Intent(StencilLogActivity.this,TuyaLogListActivity.class);
                  startActivity(intent);
              }
            }
        });

    }

    private void initData() {
        data = new String[]{"网络日志", "接口日志", "操作日志"};
   }

    private void initAdapter() {
        mLogAdapter = new LogAdapter(this,data);
        mLogAdapter.notifyDataSetChanged();
   }

    private void initTitle() {
        setTitle("日志查看");
        setDisplayHomeAsUpEnabled();
    }
    @Override
    protected String getPageName() {
        return TAG;
    }
}
