/*
 * Hosts a voice chat screen. It widens the window to the display width and shows a tip view until
 * the first message arrives. A mic button clears the list and starts listening once RECORD_AUDIO
 * is held. A ChatPresenter made in onCreate drives the screen through the IChatView callbacks.
 * Those callbacks toggle the recording animation, the waiting-for-recognition view and the mic
 * button, and add, update or trim messages in the ChatAdapter. The activity registers with
 * ActivityStack in onCreate, and in onDestroy it unregisters and destroys the presenter.
 */
package com.tuya.speech.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tuya.smart.android.common.utils.L;
import com.tuya.speech.R;
import com.tuya.speech.adapter.ChatAdapter;
import com.tuya.speech.adapter.ChatItemAnimator;
import com.tuya.speech.adapter.ChatItemDecoration;
import com.tuya.speech.view.IChatView;
import com.tuya.speech.widget.VoiceView;

import unnamed.ActivityStack;
import unnamed.ChatMessageBean;
import unnamed.ChatPresenter;
import unnamed.ToastUtil;
import unnamed.ToolbarUtil;

/**
 * interaction
 */
public class ChatActivity extends AppCompatActivity implements IChatView {

    private static final String TAG = "ChatHuohuo";
    private RecyclerView mRvTaskList;
    private ChatAdapter mAdapter;
    private VoiceView mVoiceAniView;
    private View mWaitRecognizeView;
    private View mTipView;
    private View mMicView;
    private ChatPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initView();
        ActivityStack.addActivity(this);
        // Created after initView, so the adapter and views its callbacks touch already exist.
        mPresenter = new ChatPresenter(this, this);
    }

    /**
     * Request code that onRequestPermissionsResult matches; here it is used only for the audio
     * permission.
     */
    public static final int EXTERNAL_AUDIO_REQ_CODE = 11;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case EXTERNAL_AUDIO_REQ_CODE:
                // An empty grantResults, as when the request is interrupted, is treated like a
                // denial and shows the not-recording toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    listen();
                } else {
                    ToastUtil.showToast(this, getString(R.string.pps_not_recording));
                }
                break;
        }
    }

    /**
     * Returns true when the permission is already held, or below Android M, where permissions are
     * granted at install. Otherwise it returns false and does one of two things. If a rationale is
     * due, it shows the tip toast only. If not, it starts the system request, whose answer arrives
     * in onRequestPermissionsResult.
     */
    public boolean requestPermission(String permission, int requestCode, String tip) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permission)

                    != PackageManager.PERMISSION_GRANTED) {
                result = false;
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                }
            }
        }
        return result;
    }


    private void initView() {
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Stretches the window to the full width of the default display.
        p.width = d.getWidth();
        getWindow().setAttributes(p);

        mRvTaskList = (RecyclerView) findViewById(R.id.rv_chat);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout draws adapter position 0, the newest message, at the bottom, with older
        // ones stacked above.
        linearLayoutManager.setReverseLayout(true);
        mRvTaskList.setLayoutManager(linearLayoutManager);
        mRvTaskList.setItemAnimator(new ChatItemAnimator());

        findViewById(R.id.tv_mic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each mic tap drops all earlier messages before a new listening round.
                mAdapter.clearMessage();
                startListening();
            }
        });

        mAdapter = new ChatAdapter(this);
        mRvTaskList.setAdapter(mAdapter);

        mVoiceAniView = (VoiceView) findViewById(R.id.vv_record_tip);
        mTipView = findViewById(R.id.ll_chat_tip);
        mMicView = findViewById(R.id.ll_mic);
        mWaitRecognizeView = findViewById(R.id.lav_wait_recognize);
        // The decoration needs the adapter to find each row's position from its text when
        // computing spacing.
        mRvTaskList.addItemDecoration(new ChatItemDecoration(this, mAdapter, linearLayoutManager));
        // Starting state: tip visible; list and mic hidden until the presenter adds a message or
        // ends listening.
        ToolbarUtil.show(mTipView);
        ToolbarUtil.hideGone(mRvTaskList);
        ToolbarUtil.hideGone(mMicView);
        ToolbarUtil.hide(mWaitRecognizeView);
    }

    @Override
    public void startListening() {
        if (requestPermission(Manifest.permission.RECORD_AUDIO, EXTERNAL_AUDIO_REQ_CODE, getString(R.string.pps_open_recording))) {
            L.d(TAG, "startListening... ");
            listen();
        }
    }


    /**
     * Shows the recording animation and hides the mic and waiting views before calling the
     * presenter's stopModel.
     */
    private void listen() {
        ToolbarUtil.show(mVoiceAniView);
        ToolbarUtil.hideGone(mMicView);
        ToolbarUtil.hide(mWaitRecognizeView);
        mPresenter.stopModel();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing always finishes the screen, so onDestroy's cleanup runs whenever the user leaves
        // it.
        finish();
    }

    @Override
    public void overListening() {
        ToolbarUtil.show(mMicView);
        ToolbarUtil.hide(mWaitRecognizeView);
        ToolbarUtil.hideGone(mVoiceAniView);
    }

    @Override
    public void addMessage(ChatMessageBean messageBean) {
        // The first message swaps the tip view out for the list.
        ToolbarUtil.show(mRvTaskList);
        ToolbarUtil.hideGone(mTipView);
        mAdapter.addMessage(messageBean);
    }

    @Override
    public void removeOldMessage() {
        // Drops the oldest message, which sits at the top of the reversed list.
        mAdapter.removeFirstMessage();
    }

    @Override
    public int getMessageShownCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public void updateVolumeAni(int volume) {
        mVoiceAniView.addAVoice(volume);
    }

    @Override
    public void showWaitRecognizeAni() {
        ToolbarUtil.hideGone(mVoiceAniView);
        ToolbarUtil.show(mWaitRecognizeView);
    }

    @Override
    public void updateMessage(ChatMessageBean messageBean) {
        mAdapter.updateMessage(messageBean);
    }

    @Override
    public boolean isShowMessageContain(long timeStamp) {
        // Matches by timestamp, the same key updateMessage uses.
        return mAdapter.isContain(timeStamp);
    }

    @Override
    protected void onDestroy() {
        L.d(TAG, "onDestroy............");
        ActivityStack.removeActivity(this);
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
