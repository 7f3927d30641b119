/*
 * Collects one feedback message. Submit does not pass the text on; the presenter pulls it through
 * getFeedbackMessage, so the submitted text is whatever the field holds at that moment.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IAddFeedbackView;

import unnamed.FeedbackAddPresenter;

/**
 * Writes one feedback message for the subject given by the hdId and hdType extras.
 */
public class AddFeedbackActivity extends BaseActivity implements IAddFeedbackView {
    private FeedbackAddPresenter mPresenter;
    private EditText mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_add_feedback);
        initToolbar();
        setTitle(R.string.menu_title_feed_back);
        setDisplayHomeAsUpEnabled();
        mPresenter = new FeedbackAddPresenter(this, this);
        mMessage = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.tv_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter reads the text itself through getFeedbackMessage.
                mPresenter.submitFeedback();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public String getFeedbackMessage() {
        // Trimmed, so a message of only spaces comes back as "".
        return mMessage.getText().toString().trim();
    }
}
