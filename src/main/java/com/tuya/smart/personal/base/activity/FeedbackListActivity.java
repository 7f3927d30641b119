/*
 * Shows the messages of one feedback conversation as plain text rows and lets the user add to it.
 * A FeedbackListPresenter loads the messages, pushes them through updateData and opens the add
 * screen. Results that come back are passed to the presenter only when they carry data.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.FeedbackMsgBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IFeedbackListView;

import java.util.ArrayList;

import unnamed.FeedbackListPresenter;

/**
 * One feedback conversation (hdId, hdType extras) and the entry to add to it.
 */
public class FeedbackListActivity extends BaseActivity implements IFeedbackListView {
    private FeedbackListPresenter mPresenter;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_feedback_list);
        initToolbar();
        setTitle(R.string.menu_title_feed_back);
        setDisplayHomeAsUpEnabled();
        ListView list = (ListView) findViewById(R.id.lv_feedback_msg);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        // Created after the adapter is attached, so an updateData call from the presenter always
        // has an adapter to fill.
        mPresenter = new FeedbackListPresenter(this, this);
        findViewById(R.id.tv_feedback_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openAddFeedback();
            }
        });
        // The first load happens in onCreate, and the rows stay empty until the presenter answers.
        mPresenter.loadFeedbacks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that closes without returning an Intent, such as one left with the back key,
        // gives null here and is ignored.
        if (data != null) {
            // The presenter takes the data before the request code; the result code is not passed
            // on.
            mPresenter.onActivityResult(data, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void updateData(ArrayList<FeedbackMsgBean> messages) {
        // Replaces the rows rather than appending, so a reload never shows a message twice.
        mAdapter.clear();
        for (FeedbackMsgBean message : messages) {
            mAdapter.add(message.getContent());
        }
    }
}
