/*
 * Edits an existing scene using the BaseSceneActivity flow. A SceneEditPresenter does the work,
 * the toolbar menu saves the scene and records a tracking event, and a delete view asks for
 * confirmation before calling the presenter's delete.
 */
package com.tuya.smart.scene.base.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.bean.SceneReqBean;

import unnamed.EventTracker;
import unnamed.SceneEditPresenter;

public class SceneEditActivity extends BaseSceneActivity implements View.OnClickListener, ISceneEditView {

    private TextView mTVSceneName;

    /**
     * Serialises the request bean to JSON under the "scene_data" extra. A null bean gives an
     * intent without that extra.
     */
    public static Intent getStartEditSceneIntent(Activity activity, SceneReqBean requestBean) {
        Intent intent = new Intent(activity, SceneEditActivity.class);
        if (requestBean != null) {
            String json = JSONObject.toJSONString(requestBean);
            intent.putExtra("scene_data", json);
        }
        return intent;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SceneEditPresenter(this, this);
    }

    @Override
    protected void initView() {
        super.initView();
        initDeleteView();
    }

    /**
     * Subclasses can override this to wire the delete view differently. Here it is always made
     * visible and routed to onClick.
     */
    protected void initDeleteView() {
        View delView = findViewById(R.id.tv_scene_delete);
        delView.setOnClickListener(this);
        setViewVisible(delView);
    }

    @Override
    protected void initMenu() {
        super.initMenu();
        setTitle(R.string.ty_smart_scene_edit_title);
        setMenu(R.menu.toolbar_scene_edit, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The listener does not check which menu item was tapped, so any item in this menu
                // triggers a save. Returning true marks the click as handled.
                mPresenter.save();
                EventTracker.trackEvent(getApplicationContext(), "ty_event_scene_save");
                return true;
            }
        });
    }

    @Override
    protected String getPageName() {
        return "SceneEditActivity";
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; this method then adds only the delete case.
        super.onClick(v);
        if (v.getId() == R.id.tv_scene_delete) {
            DialogUtil.showConfirmDialog(this, getString(R.string.ty_smart_scene_del_info_title), getString(R.string.ty_smart_scene_del_info_cont), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Only the positive button deletes; any other button does nothing.
                    if (i == DialogInterface.BUTTON_POSITIVE) {
                        mPresenter.delete();
                    }
                }
            });
        }
    }

}
