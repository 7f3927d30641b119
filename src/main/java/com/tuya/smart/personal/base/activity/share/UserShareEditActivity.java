/*
 * Edit screen for one share member, built on the device-selection screen it extends. `initView`
 * reads the sent-friend flag into `mShow`, and `backgroundView` later uses it to show or hide the
 * inherited `mAddShare` view. The `INTENT_SENT_ID` extra picks which presenter is created. That
 * presenter handles name edits and calls back `setMobileAndNickname` to fill in the member's name
 * and number.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.view.share.IShareUserInfoView;
import com.tuya.smart.personal.base.view.share.ISharedEditReceivedMemberView;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.ShareInfoBasePresenter;
import unnamed.ShareUserInfoPresenter;
import unnamed.ToolbarUtil;

public class UserShareEditActivity extends SelectShareDevsActivity implements IShareUserInfoView, ISharedEditReceivedMemberView {
    public static final String INTENT_USERNAME = "intent_username";
    public static final String INTENT_SENT_FRIENT = "intent_send_friend";
    private static final String TAG = "UserShareEditActivity ggg";
    public static final String INTENT_RECEIVER_NAME = "intent_receivername";
    public static final String INTENT_SENT_ID = "intent_sent_id";
    public static final String INTENT_RELATION_ID = "intent_relation_id";
    private View mUserFLView;
    protected boolean mShow;
    private TextView mNameET;
    private EditText mInputNumberET;
    private View mMG44;
    private View mShareBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The flag defaults to true when the extra is missing. Until this runs, `mShow` holds the
        // language default of false, so an earlier `backgroundView` call would hide the add-share
        // view.
        mShow = getIntent().getBooleanExtra(INTENT_SENT_FRIENT, true);
        mUserFLView = findViewById(R.id.mode_shared_member_edit);
        mNameET = (TextView) findViewById(R.id.et_name);
        mInputNumberET = (EditText) findViewById(R.id.et_phone_number);
        // Tapping the whole name row, not just the text, hands the name view and its current text
        // to the presenter's `editName`.
        findViewById(R.id.fl_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShareInfoBasePresenter) mPresenter).editName(mNameET, mNameET.getText().toString());
            }
        });
    }

    @Override
    protected void backgroundView(int resId) {
        super.backgroundView(resId);
        // This runs after the inherited background handling, so this choice has the last word on
        // the add-share view's visibility.
        if (mShow) {
            ToolbarUtil.show(mAddShare);
        } else {
            ToolbarUtil.hide(mAddShare);
        }
    }

    @Override
    protected void initPresenter() {
        // When the extra is missing or true, `ShareInfoBasePresenter` is built; only an explicit
        // false builds `ShareUserInfoPresenter`.
        mPresenter = getIntent().getBooleanExtra(INTENT_SENT_ID, true) ? new ShareInfoBasePresenter(this, this) : new ShareUserInfoPresenter(this, this);
    }

    @Override
    protected void showView() {
        // Shows the member panel and the inherited new-user view, and hides add-share, regardless
        // of `mShow`.
        BaseActivity.setViewVisible(mUserFLView);
        BaseActivity.setViewVisible(mShareNewUserView);
        BaseActivity.setViewGone(mAddShare);
    }

    @Override
    public void setMobileAndNickname(String num, String name) {
        L.d(TAG, "name: " + name);
        if (!TextUtils.isEmpty(name)) {
            mNameET.setText(name);
        }
        if (!TextUtils.isEmpty(num)) {
            mInputNumberET.setText(num);
        }
        // Empty or null values leave the existing text as it was, but the number field is disabled
        // on every call, including when no number arrived.
        mInputNumberET.setEnabled(false);
    }
}
