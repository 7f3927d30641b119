/*
 * Lists the user's feedback conversations, one "title: content" row each, and hands row taps and
 * the add button to a FeedbackPresenter. The presenter loads the list and pushes it back through
 * updateData. The list is loaded again whenever another screen returns a result here, so a
 * conversation added elsewhere shows on return.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.FeedbackTalkBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IFeedbackView;

import java.util.ArrayList;

import unnamed.FeedbackPresenter;

/**
 * Help and feedback: the user's feedback conversations (tap one to read it) and the entry to write
 * a new one.
 */
public class FeedbackActivity extends BaseActivity implements IFeedbackView {
    /**
     * Built in onCreate before any listener can fire, and shut down in onDestroy.
     */
    private FeedbackPresenter mPresenter;
    /**
     * Holds only display strings, so a row's position is the only link back to its conversation.
     */
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_feedback);
        initToolbar();
        setTitle(R.string.menu_title_feed_back);
        setDisplayHomeAsUpEnabled();
        // The same activity is passed twice: once as the context and once as the IFeedbackView
        // that receives updateData.
        mPresenter = new FeedbackPresenter(this, this);
        ListView list = (ListView) findViewById(R.id.lv_feedback);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the presenter's list only while the rows stay in the order
                // updateData added them.
                mPresenter.openFeedbackDetail(position);
            }
        });
        findViewById(R.id.tv_feedback_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openChooseFeedbackType();
            }
        });
        // The first fill of the list; until the presenter calls updateData, the list stays empty.
        mPresenter.loadFeedbackList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every returning screen, whatever the request or result code, including a
        // cancelled one.
        mPresenter.loadFeedbackList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void updateData(ArrayList<FeedbackTalkBean> talks) {
        // Clears first so that a reload replaces the rows instead of appending to them; an empty
        // list leaves no rows.
        mAdapter.clear();
        for (FeedbackTalkBean talk : talks) {
            mAdapter.add(talk.getTitle() + ": " + talk.getContent());
        }
    }
}
