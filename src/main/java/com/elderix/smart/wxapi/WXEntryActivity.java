/*
 * Activity that receives WeChat SDK callbacks. On creation and on each new intent it builds an
 * IWXAPI from the app id in the theme and hands it the intent, which leads to onResp. A failed or
 * cancelled response shows a toast and closes the activity. A successful auth response whose state
 * matches the login tag passes its code to SocialLoginManager.
 */
package com.elderix.smart.wxapi;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.Toast;

import com.elderix.smart.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.SocialLoginManager;

/**
 * 微信登录回调activity
 *
 * 这个Activity只是起到微信回调的作用， 具体的微信登录逻辑在SocialLoginManager.java
 *
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final String TAG = "WXEntryActivity";
    private IWXAPI api;
    private SocialLoginManager socialLoginManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    private void initData() {
        // The app id comes from the theme attribute wechat_app_key, so the activity's theme must
        // define it.
        TypedArray typedArray = obtainStyledAttributes(new int[]{R.attr.wechat_app_key});
        String APP_ID = typedArray.getString(0);
        typedArray.recycle();
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // 接收微信的回调
        api.handleIntent(getIntent(), this);
    }

    @Override
    public String getPageName() {
        return "WXEntryActivity";
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        initLoginResult(baseResp);
    }

    private void initLoginResult(BaseResp resp) {
        String result = "";
        // Cancel maps to the login_failed text and any other non-OK code to login_denied. The
        // success text is chosen but never shown.
        switch (resp.errCode) {

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //取消登录
                result = getString(R.string.login_failed);
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = getString(R.string.login_success);
                break;
            default:
                result = getString(R.string.login_denied);
                break;
        }

        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            // Only error paths finish here, and a successful response leaves the activity open.
            finish();
        } else if (resp.getClass().equals(SendAuth.Resp.class)) {
            //成功
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            // 得到微信的临时登录凭证 code
            String code = sendResp.code;
            String state = sendResp.state;
            // Only this state value is acted on. Other states and successful responses that are
            // not auth responses do nothing.
            if (state.equals("airtake_login_auth")) {//登录
                socialLoginService().onWeChatAuthResult(this, code);
            }
        }
    }

    private SocialLoginManager socialLoginService() {
        // Created lazily, once per activity instance.
        if (socialLoginManager == null) {
            socialLoginManager = SocialLoginManager.getInstance(this, getApplicationContext(), null);
        }
        return socialLoginManager;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent in initData handles the new callback, not
        // the one that launched the activity.
        setIntent(intent);
        initData();
    }
}
