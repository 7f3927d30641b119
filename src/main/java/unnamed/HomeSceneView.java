/*
 * Builds a horizontal list of home scenes for a host that drives it through string actions:
 * "getView" through invokeForResult inflates and returns the view, "getSceneList" reloads it, and
 * "onDestroy" tears it down. createView binds the list, creates the presenter, wraps the adapter
 * with a header and footer, and asks the presenter for scenes. The presenter answers through
 * updateHomeSceneList, and item clicks go back to the presenter. The presenter exists only after
 * createView, which is why reload checks for it.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.HomeSceneAdapter;
import com.tuya.smart.scene.base.view.IHomeSceneView;
import com.syteno.stencil.utils.RecyclerViewUtils;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;

public class HomeSceneView implements TuyaProxy, IHomeSceneView {
    private final Activity activity;
    private RecyclerView recyclerView;
    private HomeSceneAdapter adapter;
    private HeaderAndFooterWrapper wrapper;
    private HomeScenePresenter presenter;
    private View rootView;
    private View headerView;

    @Override
    public Object invokeForResult(String action, Object[] objects) {
        return routeView(action, objects);
    }

    public HomeSceneView(Activity activity) {
        this.activity = activity;
    }

    public void loadSceneList() {
        // Before createView has run there is no presenter, so a reload request is ignored.
        if (presenter != null) {
            presenter.getSceneList();
        }
    }

    /**
     * The order matters. setupAdapter needs the recyclerView from bindViews, and the scene request
     * comes last so that an immediate updateHomeSceneList call finds the adapter and wrapper
     * already built.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, boolean b) {
        rootView = inflater.inflate(R.layout.white_home_scene_view, container, b);
        headerView = inflater.inflate(R.layout.white_home_scene_head_view, container, b);
        bindViews();
        createPresenter();
        setupAdapter();
        presenter.getSceneList();
        return rootView;
    }

    private void bindViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_home_scene);
    }

    private void setupAdapter() {
        adapter = new HomeSceneAdapter(activity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        wrapper = new HeaderAndFooterWrapper(adapter);
        wrapper.addHeaderView(headerView);
        // The footer is a second copy of the header's spacer: one view can't sit in two rows.
        wrapper.addFooterView(LayoutInflater.from(activity).inflate(R.layout.white_home_scene_head_view, recyclerView, false));
        recyclerView.setAdapter(wrapper);
        RecyclerViewUtils.setupRecyclerView(recyclerView);

        adapter.setOnItemClickListener(new HomeSceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomeSceneAdapter.ViewHolder holder, HomeItemSceneUiBean homeItemSceneUiBean) {
                // presenter is read at click time; createView sets it before setupAdapter, so it
                // is set whenever a click can arrive.
                presenter.onItemClick(holder, homeItemSceneUiBean);
            }
        });
    }

    @Override
    public void updateHomeSceneList(ArrayList<HomeItemSceneUiBean> homeSceneUiBeanList) {
        adapter.resetData(homeSceneUiBeanList);
        // The wrapper is notified, not the inner adapter, because the wrapper is the adapter
        // attached to the list and its positions include the header and footer rows.
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void invoke(String action, Object... objects) {
        // Unknown actions are ignored. "onDestroy" calls destroy, which relies on createView
        // having created the presenter.
        switch (action) {
            case "getSceneList":
                loadSceneList();
                break;
            case "onDestroy":
                destroy();
                break;
            default:
                break;
        }
    }

    /**
     * For "getView", objects must hold, in order, a LayoutInflater, a ViewGroup and a Boolean
     * attach-to-root flag. A missing or wrong-typed entry throws on the index or the cast. Any
     * other action returns null.
     */
    public View routeView(String action, Object... objects) {
        switch (action) {
            case "getView":
                LayoutInflater inflater = (LayoutInflater) objects[0];
                ViewGroup container = (ViewGroup) objects[1];
                boolean attachToRoot = (boolean) objects[2];
                return createView(inflater, container, attachToRoot);

            default:
                return null;
        }
    }

    private void createPresenter() {
        presenter = new HomeScenePresenter(activity, this);
    }

    public void destroy() {
        presenter.onDestroy();
    }
}
