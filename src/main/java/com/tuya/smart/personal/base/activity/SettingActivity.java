/*
 * Shows the settings as one PersonalMenuAdapter list that a SettingPresenter fills through
 * updateItems. Switch changes and row taps are passed to the presenter as MenuBean items, and
 * results from screens it opens go back to it as well. The presenter calls launcherPanelChecked,
 * which stores the launcher panel switch in GlobalPreferences.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.PersonalMenuAdapter;
import com.tuya.smart.personal.base.model.ISettingView;

import java.util.List;

import unnamed.GlobalPreferences;
import unnamed.SettingPresenter;

/**
 * Settings: sound, shake and push switches, the cache size with its clearing, the language and the
 * launcher widget switch.
 */
public class SettingActivity extends BaseActivity implements ISettingView {
    private SettingPresenter mPresenter;
    private PersonalMenuAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_setting);
        initToolbar();
        setTitle(R.string.setting);
        setDisplayHomeAsUpEnabled();
        ListView list = (ListView) findViewById(R.id.lv_setting);
        mAdapter = new PersonalMenuAdapter(this);
        list.setAdapter(mAdapter);
        // Created after the adapter is attached, so updateItems always has an adapter to fill.
        mPresenter = new SettingPresenter(this, this);
        mAdapter.setOnMenuCheckedListener(new PersonalMenuAdapter.OnMenuCheckedListener() {
            @Override
            public void onMenuChecked(MenuBean menu, boolean checked) {
                // All switches go to the presenter, which decides from the menu what each one
                // changes.
                mPresenter.onMenuChecked(menu, checked);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the MenuBean itself rather than the position, so the presenter does not
                // need to know the row order.
                mPresenter.onMenuClick(mAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity is passed as a context in addition to the result, so the presenter can work
        // with it when handling the result.
        mPresenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void updateItems(List<MenuBean> items) {
        // The whole list is replaced with the presenter's items.
        mAdapter.setData(items);
    }

    @Override
    public void launcherPanelChecked(boolean checked) {
        // Stored in GlobalPreferences under "conf_is_launcher_panel_open", not in the per-user
        // preferences.
        GlobalPreferences.putBoolean("conf_is_launcher_panel_open", checked);
    }
}
