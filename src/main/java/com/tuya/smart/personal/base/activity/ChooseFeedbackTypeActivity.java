/*
 * Flattens the presenter's categories and subjects into one plain text list, with subjects
 * indented under their category. Taps are forwarded by position only, so the presenter maps the
 * position back onto the list it last passed to updateData.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.FeedbackTypeViewBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeView;

import java.util.ArrayList;

import unnamed.FeedbackTypePresenter;

/**
 * The feedback subjects under their categories; tapping a subject opens the editor for it.
 */
public class ChooseFeedbackTypeActivity extends BaseActivity implements IChooseFeedbackTypeView {
    private FeedbackTypePresenter mPresenter;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_feedback_type);
        initToolbar();
        setTitle(R.string.menu_title_feed_back);
        setDisplayHomeAsUpEnabled();
        mPresenter = new FeedbackTypePresenter(this, this);
        ListView list = (ListView) findViewById(R.id.lv_feedback_type);
        // A mutable list, because updateData clears and adds to it through the adapter.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row has one bean, in order, so the position equals the index in the last
                // types list.
                mPresenter.onTypeClick(position);
            }
        });
        mPresenter.loadTypes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void updateData(ArrayList<FeedbackTypeViewBean> types) {
        // Clearing first makes a reload replace the rows rather than append to them.
        mAdapter.clear();
        for (FeedbackTypeViewBean type : types) {
            // Type 0 rows sit flush and all other types get four spaces: {0, "Device"} shows
            // "Device" and {1, "Offline"} shows "    Offline".
            mAdapter.add(type.getType() == 0 ? type.getTitle() : "    " + type.getTitle());
        }
    }
}
