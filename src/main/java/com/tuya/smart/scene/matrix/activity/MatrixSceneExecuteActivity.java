/*
 * Shows the progress of running one scene. The scene arrives as a JSON string in the launching
 * intent and is parsed into a SceneReqBean. That bean is handed to SceneExecutePresenter, which
 * drives this screen back through the ISceneExecuteView callbacks: it sets the title, supplies the
 * whole task list, redraws single tasks by position and can resize the content area. Each callback
 * only touches views, so the views and the adapter must exist before the presenter starts.
 */
package com.tuya.smart.scene.matrix.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.ISceneExecuteView;
import com.tuya.smart.scene.matrix.adapter.MatrixSceneExecuteAdapter;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;

import java.util.List;

import unnamed.EventTracker;
import unnamed.SceneExecutePresenter;

public class MatrixSceneExecuteActivity extends AppCompatActivity implements ISceneExecuteView {
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";
    private TextView mTvSceneName;
    private RecyclerView mRvTaskList;
    private MatrixSceneExecuteAdapter mAdapter;
    private RelativeLayout mRlContent;
    private SceneExecutePresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the presenter is created, because start() may call back at once
        // into methods that use mTvSceneName, mAdapter and mRlContent.
        setContentView(R.layout.matrix_activity_scene_execute);
        initView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        // mPresenter is assigned in onCreate, so it is non-null here once onCreate has completed.
        // The presenter is released before the activity's own teardown runs.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter() {
        // MatrixSceneListFragment.showExecuteDialog writes this extra with fastjson's
        // toJSONString, and parseObject maps it back to a SceneReqBean.
        SceneReqBean sceneBean = JSONObject.parseObject(getIntent().getStringExtra(EXTRA_EXECUTE_SCENE), SceneReqBean.class);
        mPresenter = new SceneExecutePresenter(this, this, sceneBean);
        mPresenter.start();
    }

    private void initView() {
        mTvSceneName = (TextView) findViewById(R.id.tv_scene_name);
        mRvTaskList = (RecyclerView) findViewById(R.id.rv_scene_task);
        mRvTaskList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MatrixSceneExecuteAdapter(this);
        mRvTaskList.setAdapter(mAdapter);
        findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tap as an event, then closes the screen.
                EventTracker.trackEvent(MatrixSceneExecuteActivity.this, "ty_event_smart_feedback_ok");
                finish();
            }
        });
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        // The scene name is shown in tv_scene_name, so the theme's action bar is hidden when there
        // is one.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void resetContentLayoutHeight(int mRootLayoutHeight, int scrollContentLayoutHeight) {
        // Two fixed heights are applied: the outer container gets mRootLayoutHeight and the task
        // list gets scrollContentLayoutHeight. The cast below assumes that rv_scene_task sits
        // directly inside a RelativeLayout.
        ViewGroup.LayoutParams layoutParams = mRlContent.getLayoutParams();
        layoutParams.height = mRootLayoutHeight;
        mRlContent.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mRvTaskList.getLayoutParams();
        lp2.height = scrollContentLayoutHeight;
        mRvTaskList.setLayoutParams(lp2);
    }

    @Override
    public void updateSceneTaskList(List<SceneTaskExecuteWrapper> sceneTaskExecuteWrappers) {
        // The adapter copies the entries into its own list, but the wrapper objects stay shared. A
        // row later redrawn through updateSceneTaskListItem therefore shows the current state of
        // that same wrapper.
        mAdapter.updateData(sceneTaskExecuteWrappers);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSceneName(String title) {
        mTvSceneName.setText(title);
    }

    @Override
    public void updateSceneTaskListItem(int position) {
        // Rebinds just one row; position indexes the list last passed to updateSceneTaskList.
        mAdapter.notifyItemChanged(position);
    }
}
