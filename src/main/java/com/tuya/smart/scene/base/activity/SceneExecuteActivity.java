/*
 * Shows the task list of one scene while it runs. The scene arrives as JSON in
 * EXTRA_EXECUTE_SCENE, is parsed into a SceneReqBean and handed to SceneExecutePresenter, which
 * then pushes the scene name, the full task list and single-row changes through the
 * ISceneExecuteView methods. The views are built before the presenter starts, so those callbacks
 * always find the adapter and text view ready. The action bar is hidden, and the "known" button
 * closes the screen.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.SceneExecuteAdapter;
import com.tuya.smart.scene.base.view.ISceneExecuteView;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;

import java.util.List;

import unnamed.SceneExecutePresenter;

public class SceneExecuteActivity extends AppCompatActivity implements ISceneExecuteView {

    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";

    private SceneExecutePresenter mPresenter;

    private TextView mTvSceneName;
    private RecyclerView mRvTaskList;
    private SceneExecuteAdapter mAdapter;
    private RelativeLayout mRlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_execute);

        initView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown, while its view is still
        // fully alive.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter() {
        String sceneReqJson = getIntent().getStringExtra(EXTRA_EXECUTE_SCENE);
        SceneReqBean sceneBean = JSONObject.parseObject(sceneReqJson, SceneReqBean.class);
        mPresenter = new SceneExecutePresenter(this, this, sceneBean);
        // start runs only after initView, because the presenter may call the update methods right
        // away.
        mPresenter.start();
    }

    private void initView() {
        mTvSceneName = (TextView) findViewById(R.id.tv_scene_name);
        mRvTaskList = (RecyclerView) findViewById(R.id.rv_scene_task);
        mRvTaskList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SceneExecuteAdapter(this);
        mRvTaskList.setAdapter(mAdapter);

        findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRlContent = (RelativeLayout)findViewById(R.id.rl_content);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void updateSceneTaskList(List<SceneTaskExecuteWrapper> dataList) {
        mAdapter.updateData(dataList);
    }

    @Override
    public void updateSceneTaskListItem(int index) {
        // Redraws a single row; index must be a valid position in the list last passed to
        // updateSceneTaskList.
        mAdapter.notifyItemChanged(index);
    }

    @Override
    public void updateSceneName(String sceneName) {
        mTvSceneName.setText(sceneName);
    }

    @Override
    public void resetContentLayoutHeight(int totalHeight, int contentHeight) {
    }
}
