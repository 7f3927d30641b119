/*
 * Receives WeChat SDK callbacks. On creation and on every new intent it builds an IWXAPI from the
 * app key read from the theme, then hands the current intent to it; the SDK calls back into onReq
 * or onResp. onResp turns the response error code into a message. A failure shows a toast and
 * closes the screen. A successful SendAuth response with the expected state passes its auth code
 * to a SocialLoginManager that is created lazily.
 */
package com.tuya.smartlife.wxapi;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tuya.blelib.R;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.SocialLoginManager;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	private SocialLoginManager socialLoginManager;

	public static final String TAG = "WXEntryActivity";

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
		// The key comes from the theme's wechat_app_key attribute, and the TypedArray must be
		// recycled right after reading it.
		TypedArray typedArray = this.obtainStyledAttributes(new int[]{R.attr.wechat_app_key});
		String wcAppKey = typedArray.getString(0);
		typedArray.recycle();
		api = WXAPIFactory.createWXAPI(this, wcAppKey, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public String getPageName() {
		return TAG;
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		initLoginResult(baseResp);
	}

	private void initLoginResult(BaseResp resp) {
		String result;
		switch (resp.errCode) {
			case -2:
				result = getString(com.elderix.smart.R.string.login_failed);
				break;
			case BaseResp.ErrCode.ERR_OK:
				result = getString(com.elderix.smart.R.string.login_success);
				break;
			default:
				result = getString(com.elderix.smart.R.string.login_denied);
				break;
		}

		// Any non-success code shows the toast and ends the activity. On success no toast is shown
		// and this method leaves the activity open.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			this.finish();
		} else {
			if (resp.getClass().equals(SendAuth.Resp.class)) {
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				// Only auth responses whose state equals this fixed tag are forwarded; any other
				// successful response is dropped silently.
				if (authResp.state.equals("airtake_login_auth")) {
					socialLoginService().onWeChatAuthResult(this, authResp.code);
				}
			}
		}
	}

	private SocialLoginManager socialLoginService() {
		// Created on first use and reused for every later auth result of this activity instance.
		if (socialLoginManager == null) {
			socialLoginManager = SocialLoginManager.getInstance(this, getApplicationContext(), null);
		}
		return socialLoginManager;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must run before initData, because initData reads getIntent() and would
		// otherwise re-handle the earlier intent.
		setIntent(intent);
		initData();
	}
}
