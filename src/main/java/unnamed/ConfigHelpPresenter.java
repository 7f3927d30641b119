/*
 * Backs the config help page: a ConfigHelpModel is created on the presenter's handler and released
 * in onDestroy. Both open methods read an EZ or AP help URL from the launching intent, open it
 * when present and finish the activity either way.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IConfigHelpView;

/**
 * 配网帮助页面
 *
 */
public class ConfigHelpPresenter extends BasePresenter {
    private final IConfigHelpView view;
    private Context context;
    private final ConfigHelpModel helper;

    public ConfigHelpPresenter(Context context, IConfigHelpView view) {
        this.context = context;
        this.view = view;
        helper = new ConfigHelpModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
    }

    public void openEzHelp() {
        // Context must be an Activity; a missing or empty extra skips opening the URL but the page
        // still closes.
        String url = ((Activity) context).getIntent().getStringExtra("EZ_HELP_URL");
        if (!TextUtils.isEmpty(url)) {
            BaseDeviceConfigPresenter.openUrl((Activity) context, url);
        }
        ((Activity) context).finish();
    }

    public void openApHelp() {
        String url = ((Activity) context).getIntent().getStringExtra("AP_HELP_URL");
        if (!TextUtils.isEmpty(url)) {
            BaseDeviceConfigPresenter.openUrl((Activity) context, url);
        }
        ((Activity) context).finish();
    }
}
