/*
 * Shared scene editor screen. onCreate runs a fixed order: layout, toolbar, initMenu, initView,
 * then the subclass's initPresenter, which must set mPresenter. Taps, long presses and picker
 * results are forwarded to mPresenter. The presenter fills the screen through the ISceneEditView
 * methods. Adding a condition or task opens a device picker for a result, and OK results with data
 * go to the presenter under their request code.
 */
package com.tuya.smart.scene.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.SceneConditionAdpater;
import com.tuya.smart.scene.base.adapter.SceneDeviceTaskAdapter;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.SceneEditPresenter;

/**
 * The scene editor screen shared by creating and editing: the name, the conditions and the
 * actions, each added through its device picker and removed by a long press; a tapped condition's
 * or action's value is picked again.
 */
public abstract class BaseSceneActivity extends BaseActivity implements ISceneEditView, View.OnClickListener {

    /**
     * Set by the subclass in initPresenter and null before that. Listeners read it at click time,
     * so it only has to be set before the user acts.
     */
    protected SceneEditPresenter mPresenter;
    private EditText mEtSceneName;
    private ImageView mIvSceneImage;
    private SceneConditionAdpater mConditionAdapter;
    private SceneDeviceTaskAdapter mTaskAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_edit);
        initToolbar();
        // Views are built before initPresenter. A presenter that fills the name, lists or image
        // while it is created then finds them in place.
        initMenu();
        initView();
        initPresenter();
    }

    protected abstract void initPresenter();

    /**
     * Subclasses may override this. The base version only shows the up arrow.
     */
    protected void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    protected void initView() {
        mEtSceneName = (EditText) findViewById(R.id.et_scene_name);
        mIvSceneImage = (ImageView) findViewById(R.id.iv_scene_image);
        RecyclerView conditions = (RecyclerView) findViewById(R.id.rv_scene_conditions);
        conditions.setLayoutManager(new LinearLayoutManager(this));
        mConditionAdapter = new SceneConditionAdpater(this);
        conditions.setAdapter(mConditionAdapter);
        // A tap reopens the value choice for that condition, and a long press removes it.
        mConditionAdapter.setmItemClickListener(new SceneConditionAdpater.OnSceneConditionItemClickListener() {
            @Override
            public void onItemClick(SceneDeviceConditionWapperBean bean) {
                mPresenter.editCondition(bean);
            }
        });
        mConditionAdapter.setmOnItemLongClickListener(new SceneConditionAdpater.OnSceneConditionItemLongClickListener() {
            @Override
            public void onItemLongClick(SceneDeviceConditionWapperBean item) {
                mPresenter.removeCondition(item);
            }
        });
        RecyclerView tasks = (RecyclerView) findViewById(R.id.rv_scene_tasks);
        tasks.setLayoutManager(new LinearLayoutManager(this));
        mTaskAdapter = new SceneDeviceTaskAdapter(this);
        tasks.setAdapter(mTaskAdapter);
        mTaskAdapter.setmItemClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemClickListener() {
            @Override
            public void onItemClick(SceneDeviceTaskWapperBean item) {
                mPresenter.editTask(item);
            }
        });
        mTaskAdapter.setmOnItemLongClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemLongClickListener() {
            @Override
            public void onItemLongClick(SceneDeviceTaskWapperBean item) {
                mPresenter.removeTask(item);
            }
        });
        findViewById(R.id.tv_add_condition).setOnClickListener(this);
        findViewById(R.id.tv_add_task).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_condition) {
            // The request code is how the presenter later tells a picked condition from a picked
            // task.
            startActivityForResult(new Intent(this, SceneConditionDeviceListActivity.class), SceneEditPresenter.REQUEST_CONDITION);
        } else if (v.getId() == R.id.tv_add_task) {
            startActivityForResult(new Intent(this, SceneTaskDeviceListActivity.class), SceneEditPresenter.REQUEST_TASK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are dropped here, so the presenter only sees OK results that
        // carry data.
        if (resultCode == RESULT_OK && data != null) {
            mPresenter.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void showSceneName(String sceneName) {
        mEtSceneName.setText(sceneName);
    }

    @Override
    public String getSceneName() {
        // Reads the field's current text each time. It may be empty.
        return mEtSceneName.getText().toString();
    }

    @Override
    public void updateConditionList(List<SceneDeviceConditionWapperBean> conditionList) {
        mConditionAdapter.setData(conditionList);
        // Replaces the rows, then redraws the whole list.
        mConditionAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateTaskList(List<SceneDeviceTaskWapperBean> taskList) {
        mTaskAdapter.setData(taskList);
        mTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void displaySceneImage(String sceneImage) {
        // A null or empty image leaves whatever picture is already shown.
        if (!TextUtils.isEmpty(sceneImage)) {
            ImageLoader.getInstance().load(sceneImage).into(mIvSceneImage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if initPresenter did not set it, so the guard avoids a crash on close.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
