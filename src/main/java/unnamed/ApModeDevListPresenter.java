/*
 * AP-mode variant of the device list screen: it supplies a search model tied to the shared handler
 * and starts the search with the stored Wi-Fi credentials. It also shows a highlighted tip and
 * title, and exits with code 1016 carrying the credentials back to the caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.tuya.camera.view.IDevListConfigView;
import com.tuya.smart.tuyaconfig.base.model.IDeviceListConfigModel;
import com.syteno.stencil.R;

/**
 * 设备列表 ui管理
 *
 */
public class ApModeDevListPresenter extends DevListPresenter {

    /**
     * The superclass constructor has already called createModel and startSearchUi, so the search
     * is running before this tip and title are set.
     */
    public ApModeDevListPresenter(Activity activity, IDevListConfigView view) {
        super(activity, view);
        view.setConfigTip(Html.fromHtml((activity.getString(R.string.pps_tip_patient) +" <font color=\"#0076ff\">"+ activity.getString(R.string.pps_apmode)+ "</font>").replace("\n", "<br>")), true);
        view.setConfigTitle(activity.getString(R.string.pps_tip_add));
    }


    @Override
    protected IDeviceListConfigModel createModel(Context context) {
        return new CameraSearchModel(context, mHandler);
    }

    @Override
    protected void startSearchUi() {
        model.startSearch(ssid, password);
        //启动动画
        view.showSearchAni();
    }

    @Override
    public void exitWithConfig(){
        // Returns the Wi-Fi credentials with from_ez_failure set to false.
        Intent intent = new Intent();
        intent.putExtra("config_password", password);
        intent.putExtra("config_ssid", ssid);
        intent.putExtra("from_ez_failure", false);
        view.exit(1016, intent);
    }


}
