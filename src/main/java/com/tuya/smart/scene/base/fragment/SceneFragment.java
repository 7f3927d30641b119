/*
 * Shows a vertical, swipe-to-refresh list of scene tasks and acts as the view for a
 * SceneListPresenter. onCreateView builds the views and adapter, sets up the refresh gesture, and
 * only then creates the presenter and starts the first load. The presenter reports back through
 * loadStart and loadFinish, which toggle the refresh spinner, and through updateSceneList, which
 * refills the single mDatas list the adapter draws from. Taps on task rows are passed to the
 * presenter, and onDestroy hands teardown to it as well.
 */
package com.tuya.smart.scene.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneActivity;
import com.tuya.smart.scene.base.view.ISceneView;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.scene.SceneTaskViewBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.SceneListPresenter;
import unnamed.SceneTaskItemDelegate;
import unnamed.SceneTitleDelegate;
import unnamed.ResourceColorUtil;
import unnamed.ToastUtil;

public class SceneFragment extends BaseFragment implements ISceneView {

    /**
     * Set in onAttach, which Android calls before onCreateView, so every init method below can use
     * it as the context for theme attributes, the layout manager, the adapter and the presenter.
     */
    private Context mActivity;

    /**
     * Each call to newInstance overwrites this with the newest fragment.
     */
    private static SceneFragment sSceneListFragment;

    private SceneListPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private View mContentView;
    /**
     * The same list instance is given to the adapter, so updateSceneList must change it in place
     * rather than assign a new list.
     */
    private ArrayList<SceneTaskViewBean> mDatas;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private static final String TAG = "SceneFragment";

    /**
     * Adds no behaviour of its own; row types come from the delegates registered in initView.
     */
    static class MultiItemTaskAdapter extends MultiItemTypeAdapter<SceneTaskViewBean> {

        MultiItemTaskAdapter(Context context, List<SceneTaskViewBean> datas) {
            super(context, datas);
        }
    }
    private MultiItemTaskAdapter mAdapter;

    /**
     * Synchronized on the class, so concurrent calls swap the static field one at a time; each
     * call still returns a new fragment.
     */
    public static synchronized BaseFragment newInstance() {
        sSceneListFragment = new SceneFragment();
        return sSceneListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.activity_scene, container, false);
        initToolbar(mContentView);
        initTitle();
        // Must run before initSwipeRefreshLayout, which dereferences the mSwipeRefreshLayout
        // assigned here; initPresenter comes last so the views already exist when its first load
        // calls back.
        initView();
        initSwipeRefreshLayout();
        initMenu();
        initPresenter();

        return mContentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = context;
    }

    private void initSwipeRefreshLayout() {
        // Reads the theme's nav bar font color; getColor(0, 0) returns the default 0 when the
        // attribute is not set, and the TypedArray is recycled straight after the read.
        TypedArray typedArray = mActivity.obtainStyledAttributes(new int[]{R.attr.navbar_font_color});
        int navColor = typedArray.getColor(0, 0);
        typedArray.recycle();
        // A result of 0 means no color came from the theme, so the spinner falls back to the
        // color_primary resource; a theme color whose value is exactly 0 takes this branch too.
        if (navColor == 0) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        } else {
            mSwipeRefreshLayout.setColorSchemeColors(navColor);
        }
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Without a network the refresh is not started; a toast is shown and the
                        // indicator is stopped here.
                        if (NetworkUtil.isNetworkAvailable(mActivity)) {
                            mPresenter.loadSceneList();
                        } else {
                            ToastUtil.showToast(mActivity, R.string.ty_network_error);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
    }

    private void initMenu() {
    }

    private void initTitle() {
        setTitle(getString(R.string.ty_smart_scene));
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_scenes);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.scene_list_swipe_container);
        // Draws a line_color divider between rows, inset 15 dp on each side (converted to pixels)
        // and as thick as the single_pix dimension.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .color(ResourceColorUtil.getColor(StencilApp.context, R.color.line_color))
                .margin(TyCommonUtil.dip2px(StencilApp.context, 15),
                        TyCommonUtil.dip2px(StencilApp.context, 15))
                .sizeResId(R.dimen.single_pix).build()
        );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mDatas = new ArrayList<>();

        mAdapter = new MultiItemTaskAdapter(mActivity, mDatas);
        // view type 1: scene task item, view type 0: title item
        mAdapter.addItemViewDelegate(1, new SceneTaskItemDelegate());
        mAdapter.addItemViewDelegate(0, new SceneTitleDelegate());

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only scene task rows (type 1) go to the presenter; title rows are ignored. The
                // adapter position is used directly as the index into mDatas.
                if (holder.getItemViewType() == 1) {
                    mPresenter.onSceneClick(mDatas.get(position));
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initPresenter() {
        mPresenter = new SceneListPresenter(mActivity, this);
        // Starts the first load as soon as the view is built, without waiting for a pull gesture.
        mPresenter.loadSceneList();
    }

    @Override
    public void loadStart() {
        // Shows the spinner for loads started by the presenter, including the first one from
        // initPresenter.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void updateSceneList(List<SceneTaskViewBean> been) {
        // Clearing and refilling keeps the adapter's reference valid; notifyDataSetChanged then
        // redraws every row.
        mDatas.clear();
        mDatas.addAll(been);
        mAdapter.notifyDataSetChanged();
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SceneActivity.class);
        // Opens SceneActivity through ActivityNavigator with arguments 0 and false.
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in onCreateView and is released here together with the
        // fragment.
        mPresenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


}
