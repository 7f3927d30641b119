/*
 * New-scene page built on BaseSceneActivity. It hides the delete button, uses a
 * SceneCreatePresenter and sets the page title. Its toolbar menu saves the scene through the
 * presenter and records a save event.
 */
package com.tuya.smart.scene.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.tuya.smart.scene.R;

import unnamed.EventTracker;
import unnamed.SceneCreatePresenter;

/**
 * 新建情景页面
 */
public class SceneCreateActivity extends BaseSceneActivity {

    private static final String TAG = "SceneCreateActivity";  

    @Override
    protected void initView() {
        super.initView();
        // A scene that has not been created yet has nothing to delete, so the delete view is
        // hidden.
        View deleteBtn = findViewById(R.id.tv_scene_delete);
        setViewGone(deleteBtn);
    }

    public static Intent getStartCreateSceneIntent(Activity context) {
        Intent intent = new Intent(context, SceneCreateActivity.class);
        return intent;
    }

    @Override
    protected void initPresenter() {
        // mPresenter is the base class field. This only assigns it, with no start call made here.
        mPresenter = new SceneCreatePresenter(this, this);
    }

    @Override
    protected void initMenu() {
        super.initMenu();
        setTitle(R.string.ty_smart_scene_add_new_scene);
        setMenu(R.menu.toolbar_scene_edit, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Saving goes to the presenter first, then the tracking event is sent. Returning
                // true marks every menu item click as handled.
                mPresenter.save();
                EventTracker.trackEvent(getApplicationContext(), "ty_event_scene_save");
                return true;
            }
        });
    }

    @Override
    protected String getPageName() {
        return "SceneCreateActivity";
    }


}
