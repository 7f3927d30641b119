/*
 * Shows two kinds of log text: a live line pushed through the SDK event bus and a history text
 * that the presenter loads on demand. The activity registers on the bus in onCreate and
 * unregisters in onDestroy. Each log event replaces the live text with a prefix followed by the
 * latest line. Tapping the history button asks the presenter to load the history, which comes back
 * through showLogText and replaces the history text.
 */
package com.tuya.smart.personal.base.activity.config;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.base.event.LogEvent;
import com.tuya.smart.android.base.event.LogEventModel;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.share.IShowLogView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.TuyaLogPresenter;

public class TuyaLogListActivity extends BaseActivity implements LogEvent,IShowLogView {

    public static final String TAG = "TuyaLogListActivity";

    private TextView mBtnHistroyLog;
    private TextView mBtnLastateLog;
    private TextView mHistroyTextValue;
    private TuyaLogPresenter mTuyaLogPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_list);
        TuyaSdk.getEventBus().register(this);
        initPresenter();
        init();
    }

    private void init() {
        mBtnHistroyLog = (TextView) findViewById(R.id.tv_histroy_log);
        mBtnLastateLog = (TextView) findViewById(R.id.tv_getlastate_log);
        // Lets a long live log line scroll inside its TextView.
        mBtnLastateLog.setMovementMethod(ScrollingMovementMethod.getInstance());

        mHistroyTextValue = (TextView) findViewById(R.id.tv_histroy_log_value);

        mBtnHistroyLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back asynchronously through showLogText.
                mTuyaLogPresenter.loadHistory();
            }
        });

 }

 private void initPresenter(){
     mTuyaLogPresenter = new TuyaLogPresenter(this, this);

 }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onEventMainThread(LogEventModel logEventModel) {
        // Each event overwrites the text instead of appending to it, so only the most recent line
        // is shown.
        mBtnLastateLog.setText("实时日志-->"+logEventModel.getLog());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops log events from being delivered to an activity that has been
        // destroyed.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void showLogText(String logText) {
        mHistroyTextValue.setText(logText);
    }

}
