/*
 * Shows the user's scenes in a pull-to-refresh list and turns taps into presenter calls: execute,
 * edit, and add from the toolbar button. MatrixSceneListPresenter loads the scenes and answers through
 * ISceneListView, driving the refresh spinner, the list contents, the one-time tip header and
 * toasts. Running a scene opens MatrixSceneExecuteActivity with the scene serialized as JSON. The
 * adapter sits inside TuyaHeaderAndFooterWrapper, so every data change is announced on the
 * wrapper, which is what the RecyclerView observes.
 */
package com.tuya.smart.scene.matrix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.PreferencesUtil;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.SceneAdapter;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.tuya.smart.scene.matrix.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.widget.recyclerView.WrapContentLinearLayoutManager;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.adapter.TuyaHeaderAndFooterWrapper;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.EventTracker;
import unnamed.SceneItemUiBean;
import unnamed.MatrixSceneListPresenter;
import unnamed.ToastUtil;

public class MatrixSceneListFragment extends BaseFragment implements View.OnClickListener, ISceneListView {
    public static final String HAS_BACK_PRESSED = "hasBackPressed";
    private static final String TAG = "SceneListFragment";
    /**
     * Static, so all instances share it: newInstance sets it to the newest fragment and
     * onDestroyView clears it.
     */
    protected static MatrixSceneListFragment sSceneListFragment;
    /**
     * 加载状态控件
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SceneAdapter mAdapter;
    private RecyclerView mSceneList;
    private MatrixSceneListPresenter mPresenter;
    private TuyaHeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private View mHeadView;
    private View mContentView;

    /**
     * Each call builds a new fragment and overwrites sSceneListFragment. The synchronized modifier
     * serializes that assignment across threads.
     */
    public static synchronized BaseFragment newInstance() {
        L.d(TAG, "SceneListFragment newInstance");
        sSceneListFragment = new MatrixSceneListFragment();
        return sSceneListFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, while mPresenter is still null. The refresh is
        // skipped then, and the presenter's first load covers that case.
        if (mPresenter != null && isVisibleToUser) {
            mPresenter.refreshSceneList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so changes made while it was in the background
        // show up.
        if (mPresenter != null) {
            mPresenter.refreshSceneList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_scene_list, container, false);
        // Setup order matters: initToolbar runs before initMenu, which reads mToolBar. Views and
        // the refresh layout come before the presenter.
        initToolbar(mContentView);

        initView();
        initSwipeRefreshLayout();
        initMenu();
        // Runs last because loadSceneList may call loadStart, updateSceneList or
        // checkDefaultSceneTip right away, and those use mSwipeRefreshLayout, mAdapter and
        // mHeaderAndFooterWrapper.
        initPresenter();
        return mContentView;
    }

    private void initPresenter() {
        mPresenter = new MatrixSceneListPresenter(getActivity(), this);
        mPresenter.loadSceneList();
    }

    private void initView() {
        mSceneList = (RecyclerView) mContentView.findViewById(R.id.rv_scene);
        mSceneList.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mAdapter = new SceneAdapter(getContext());
        // The RecyclerView is given the wrapper, not mAdapter, so data-change notifications must
        // go to the wrapper.
        mHeaderAndFooterWrapper = new TuyaHeaderAndFooterWrapper<>(mAdapter);
        mSceneList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.line_color))
                .sizeResId(R.dimen.single_pix)
                .build());
        mSceneList.setAdapter(mHeaderAndFooterWrapper);
        RecyclerViewUtils.setupRecyclerView(mSceneList);
        mAdapter.setOnSceneOperateListener(new SceneAdapter.OnSceneOperateListener() {
            @Override
            public void onExecute(SceneItemUiBean bean) {
                // 执行
                mPresenter.executeScene(bean);
            }

            @Override
            public void onItemClick(SceneItemUiBean bean) {
                // 编辑
                EventTracker.trackEvent(getContext(), "ty_event_edit_smart_scene");
                mPresenter.editScene(getActivity(), bean);
            }
        });
        // The tip header is inflated once and reused; only checkDefaultSceneTip attaches it.
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.view_scene_list_default_tip, mSceneList, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.scene_list_swipe_container);
    }

    @Override
    public void checkDefaultSceneTip() {
        L.d(TAG, "checkDefaultSceneTip");
        // The scene_tip preference becomes true once the user closes the tip. Until then the
        // header is added, but only when no header exists yet, so repeated checks do not stack
        // copies. Once it is true, header index 0 is removed, which assumes the tip is the only
        // header.
        if (!PreferencesUtil.getBoolean("scene_tip")) {
            L.d(TAG, "show sceneTip");
            if (mHeaderAndFooterWrapper.getHeadersCount() == 0) {
                mHeadView.findViewById(R.id.iv_cancel_scene_tip).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.d(TAG, "remove sceneTip");
                        // The flag is stored before the header is removed, so every later check
                        // takes the remove branch and never re-adds the tip.
                        PreferencesUtil.set("scene_tip", true);
                        mHeaderAndFooterWrapper.removeHeaderViewWithNotify(0);
                    }
                });
                mHeaderAndFooterWrapper.addHeaderView(mHeadView);
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }
        } else {
            L.d(TAG, "hide sceneTip");
            mHeaderAndFooterWrapper.removeHeaderViewWithNotify(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void initMenu() {
        String title = getString(R.string.ty_smart_scene);
        setTitle(title);
        initDisplayHome();
        Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mPresenter.showAddScene(MatrixSceneListFragment.this);
                return true;
            }

        };
        setMenu(R.menu.toolbar_scene_list, menuItemClickListener);
        // A custom ImageButton replaces the menu item's default rendering. Because it is an action
        // view, it gets its own click listener calling the same showAddScene as the menu listener.
        MenuItem addItem = mToolBar.getMenu().findItem(R.id.action_scene_add);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ImageButton addDeviceBt = (ImageButton) inflater
                .inflate(R.layout.action_layout_device_menu, null);
        // A white title colour gets the white add icon; any other colour keeps the layout's
        // default image.
        if (mTitleColor == Color.WHITE) {
            addDeviceBt.setImageResource(R.drawable.ty_add_white);
        }
        addItem.setActionView(addDeviceBt);
        addItem.getActionView().setClickable(true);
        addDeviceBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showAddScene(MatrixSceneListFragment.this);
            }
        });
    }

    private void initDisplayHome() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // With no arguments, or with the flag false, the up arrow stays off.
            // MatrixSceneListActivity passes true.
            boolean backPressed = bundle.getBoolean(HAS_BACK_PRESSED);
            if (backPressed) {
                setDisplayHomeAsUpEnabled();
            }
        }
    }

    private void initSwipeRefreshLayout() {
        // Reads navbar_font_color from the activity theme. getColor returns the default 0 when the
        // attribute is missing, and the array is recycled right after the read.
        TypedArray arr = getActivity().obtainStyledAttributes(new int[]{
                R.attr.navbar_font_color
        });
        int color = arr.getColor(0, 0);
        arr.recycle();
        // 0 stands for "not set", so a theme colour that is fully transparent black also falls
        // back to color_primary.
        if (color == 0) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        } else {
            mSwipeRefreshLayout.setColorSchemeColors(color);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network, only a toast is shown and no reload is requested from the
                // presenter.
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    mPresenter.loadSceneList();
                } else {
                    ToastUtil.showToast(getActivity(), R.string.ty_network_error);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // 弹出添加入口界面
        mPresenter.showAddScene(this);
    }

    @Override
    public void loadStart() {
        // 显示加载
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        // 加载完成，不显示加载
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateSceneList(List<SceneItemUiBean> sceneItemUiBeans) {
        // The new data goes into SceneAdapter, but the notification goes to the wrapper, since
        // that is what the RecyclerView observes.
        mAdapter.updateData(sceneItemUiBeans);
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    public void updateErrorSceneList(List<SceneItemUiBean> errorScenes) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared static reference and releases the presenter, which onCreateView
        // created.
        sSceneListFragment = null;
        mPresenter.onDestroy();
    }

    @Override
    public void showToast(String tip) {
        ToastUtil.showToast(getActivity(), tip);
    }

    @Override
    public void showToast(int tipResId) {
        ToastUtil.showToast(getActivity(), tipResId);
    }

    @Override
    public void showExecuteDialog(SceneReqBean sceneBean) {
        Intent intent = new Intent(getActivity(), MatrixSceneExecuteActivity.class);
        // The scene is serialized with fastjson; MatrixSceneExecuteActivity parses the same extra
        // back into a SceneReqBean.
        intent.putExtra(MatrixSceneExecuteActivity.EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(sceneBean));
        ActivityNavigator.navigate(getActivity(), intent,
                5,
                false);
    }

    public void updateExecuteSceneLoading(SceneReqBean sceneReqBean) {
    }

    @Override
    public void removeScene(SceneItemUiBean item) {
        // add and remove change SceneAdapter's data, and notifying the wrapper then redraws the
        // whole list, header included.
        mAdapter.remove(item);
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    public void addScene(SceneItemUiBean bean) {
        mAdapter.add(bean);
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }
}
