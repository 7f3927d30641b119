/*
 * Lets the user type an app key and an app secret and confirm the switch in a dialog. The key
 * field starts with AppInitializer.appId and the secret field starts empty. Pressing the dialog's
 * negative button saves both values to global preferences and restarts the app. Pressing its
 * positive button closes every activity in ActivityStack without saving anything.
 */
package com.tuya.smart.personal.base.activity.config;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.personal.R;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.AppInitializer;
import unnamed.AppRestartUtil;
import unnamed.ActivityStack;
import unnamed.ContextPresenter;
import unnamed.GlobalPreferences;

public class AccountChangeActivity extends BaseActivity {
    /**
     * Also returned as the page name.
     */
    public static final String TAG ="AccountChangeActivity";
    private EditText mAppkeyEdit;
    private EditText mAppSercetEdit;
    private View mBtnSubmit;
    private ContextPresenter mAccountChangePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountchange);
        init();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void init() {
        initToolbar();
        initPresenter();
        initTitle();

        mAppkeyEdit = (EditText) findViewById(R.id.et_config_appkey);
        mAppSercetEdit = (EditText) findViewById(R.id.et_config_appsercet);
        mBtnSubmit = findViewById(R.id.tv_submit);

        mAppkeyEdit.setText(AppInitializer.appId);

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showConfirmDialog(AccountChangeActivity.this, "是否要切换账号体系", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            // Both values are trimmed before they are stored, so " abc " is saved
                            // as "abc". They are written under the keys "appkey" and "appSercet",
                            // and only then is the app restarted.
                            case DialogInterface.BUTTON_NEGATIVE:
                                GlobalPreferences.putString("appkey", mAppkeyEdit.getText().toString().trim());
                                GlobalPreferences.putString("appSercet", mAppSercetEdit.getText().toString().trim());
                                AppRestartUtil.restartApp(AccountChangeActivity.this);
                                break;

                            case DialogInterface.BUTTON_POSITIVE:
                                // Closes every activity tracked by ActivityStack and leaves the
                                // stored key and secret unchanged.
                                ActivityStack.finishAll();
                                break;
                        }
                    }
                });
            }
        });
    }

    private void initPresenter() {
        mAccountChangePresenter = new ContextPresenter(this);
    }

    private void initTitle() {
        setTitle("账号体系切换");
        setDisplayHomeAsUpEnabled();

    }


}
