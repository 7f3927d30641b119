/*
 * Shows the scene tasks that failed to execute in a full-screen list without an action bar. The
 * tasks arrive as a JSON array string in the intent extra. initData parses that string before
 * initView binds the result to the RecyclerView adapter. The "known" button simply closes the
 * page. Public methods let callers replace the list, refresh a single row, or resize the content
 * panel and the list.
 */
package com.tuya.smart.scene.base.activity;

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
import com.tuya.smart.scene.base.adapter.SceneExecuteAdapter;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;

import java.util.ArrayList;
import java.util.List;

public class ErrorSeceneExecuteActivity extends AppCompatActivity {
    public static final String TAG = "ErrorSeceneExecuteActivity";
    /**
     * The value under this key is expected to be a JSON array whose elements map onto
     * SceneTaskExecuteWrapper.
     */
    public static final String EXTRA_EXECUTE_SCENE = "extra_error_execute_scene";
    private RecyclerView mRvTaskList;
    private SceneExecuteAdapter mAdapter;

    private RelativeLayout mRlContent;
    private TextView mTvSceneName;

    private List<SceneTaskExecuteWrapper> mList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_error_list);
        initData();
        initView();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mList = new ArrayList<>();
        // fastjson turns the extra into a list of wrappers. This replaces the empty list assigned
        // on the line above.
        mList = JSONObject.parseArray(getIntent().getStringExtra(EXTRA_EXECUTE_SCENE), SceneTaskExecuteWrapper.class);
    }

    private void initView() {
        mRvTaskList = findViewById(R.id.rv_scene_list);
        mRvTaskList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SceneExecuteAdapter(this);
        mRvTaskList.setAdapter(mAdapter);
        // The adapter is first filled here with the parsed list, before any later update calls.
        mAdapter.updateData(mList);
        findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRlContent = findViewById(R.id.rl_content);
        // The support action bar may be absent depending on the theme, so it is hidden only when
        // it exists.
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Both heights are raw layout values in pixels. The list's params are cast to
     * RelativeLayout.LayoutParams, so this only works while the list sits inside a RelativeLayout.
     */
    public void resetContentLayoutHeight(int contentHeight, int listHeight) {
        ViewGroup.LayoutParams layoutParams = mRlContent.getLayoutParams();
        layoutParams.height = contentHeight;
        mRlContent.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams listLayoutParam = (RelativeLayout.LayoutParams) mRvTaskList.getLayoutParams();
        listLayoutParam.height = listHeight;
        mRvTaskList.setLayoutParams(listLayoutParam);


    }

    public void updateSceneTaskList(List<SceneTaskExecuteWrapper> taskList) {
        mAdapter.updateData(taskList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only the row at the given adapter position is rebound. Use this after changing one wrapper
     * in place.
     */
    public void updateSceneTaskListItem(int index) {
        mAdapter.notifyItemChanged(index);
    }


}
