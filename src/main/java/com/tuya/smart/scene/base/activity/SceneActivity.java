/*
 * Shows the user's scenes in a pull-to-refresh list that mixes title rows and scene rows. The
 * presenter loads the list once on creation and again on each swipe while the network is up. It
 * brackets each load with loadStart and loadFinish, which drive the refresh spinner. Results
 * arrive through updateSceneList, which refills the list that backs the adapter. Tapping a scene
 * row hands its bean to the presenter, while taps on title rows are ignored.
 */
package com.tuya.smart.scene.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.ISceneView;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.scene.SceneTaskViewBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ResourceColorUtil;
import unnamed.SceneListPresenter;
import unnamed.SceneTaskItemDelegate;
import unnamed.SceneTitleDelegate;
import unnamed.ToastUtil;

public class SceneActivity extends BaseActivity implements ISceneView {

    private static final String TAG = "SceneActivity";

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private SceneListPresenter mPresenter;

    private MultiItemTaskAdapter mAdapter;
    /**
     * The list handed to the adapter. updateSceneList clears and refills this same instance
     * instead of assigning a new one, so the adapter and the click handler index the same data.
     */
    private ArrayList<SceneTaskViewBean> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        initToolbar();
        initMenu();
        initTitle();

        initView();

        // The first load starts here, before the refresh listener is attached. The
        // SwipeRefreshLayout is already found in initView, so loadStart can show the spinner.
        initPresenter();

        initSwipeRefreshLayout();
    }

    private void initSwipeRefreshLayout() {
        TypedArray ta = obtainStyledAttributes(new int[] { R.attr.navbar_font_color });
        // A value of 0, whether the theme attribute is unset or the colour resolves to 0, falls
        // back to the primary colour resource below.
        int color = ta.getColor(0, 0);
        ta.recycle();
        if (color == 0) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        } else {
            mSwipeRefreshLayout.setColorSchemeColors(color);
        }


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network no load is started; a toast is shown and the indicator is
                // stopped here.
                if(NetworkUtil.isNetworkAvailable(SceneActivity.this)) {
                    mPresenter.loadSceneList();
                } else {
                    ToastUtil.showToast(SceneActivity.this, R.string.ty_network_error);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void initTitle() {
        setTitle(R.string.ty_smart_scene);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_scenes);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.scene_list_swipe_container);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(
                ResourceColorUtil.getColor(StencilApp.context, R.color.line_color))
                .margin(TyCommonUtil.dip2px(StencilApp.context, 15), TyCommonUtil.dip2px(StencilApp.context, 15))
                .sizeResId(R.dimen.single_pix).build());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mDatas = new ArrayList<>();
        mAdapter = new MultiItemTaskAdapter(this, mDatas);
        // view type 1: scene item, view type 0: title
        mAdapter.addItemViewDelegate(1, new SceneTaskItemDelegate());
        mAdapter.addItemViewDelegate(0, new SceneTitleDelegate());
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (holder.getItemViewType() == 1) {
                    // The holder's adapter position is used directly as the index into mDatas.
                    // This relies on the adapter showing exactly mDatas, with no extra header
                    // rows.
                    mPresenter.onSceneClick(mDatas.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * A named subclass over the library's multi-type adapter, bound to SceneTaskViewBean. It adds
     * no behaviour of its own.
     */
    static class MultiItemTaskAdapter extends MultiItemTypeAdapter<SceneTaskViewBean> {

        MultiItemTaskAdapter(Context context, List<SceneTaskViewBean> datas) {
            super(context, datas);
        }
    }

    private void initPresenter() {
        mPresenter = new SceneListPresenter(this, this);
        mPresenter.loadSceneList();
    }

    @Override
    public void loadStart() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateSceneList(List<SceneTaskViewBean> been) {
        // The list is emptied and refilled with the new beans, then the whole list is redrawn.
        mDatas.clear();
        mDatas.addAll(been);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getPageName() {
        return "SceneActivity";
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SceneActivity.class);
        // Launches through ActivityNavigator with 0 and false as passed here. Callers only need an
        // Activity.
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
