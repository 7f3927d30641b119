/*
 * Runs the AP-mode camera pairing screen through messages on mHandler, starting from the tip and
 * title the constructor sets. startSearchUi arms a 60-second timer and starts registration on the
 * model. Message 5009 polls the Wi-Fi link to ssid every 2 seconds, and once it is up, message
 * 5100 starts the search. Message 5010 retries registration until the timer's 5101 has set
 * timeoutReached, and after that it shows a network error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.Html;

import com.tuya.camera.view.IDevListConfigView;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.tuyaconfig.base.model.IDeviceListConfigModel;
import com.syteno.stencil.R;

public class ApLinkConfigPresenter extends DevListPresenter {
    /**
     * Cleared in startSearchUi and set by message 5101; it decides whether a 5010 failure retries
     * or ends the attempt.
     */
    private boolean timeoutReached = false;

    public ApLinkConfigPresenter(Activity context, IDevListConfigView mView){
        super(context, mView);
        String tip = context.getString(R.string.pps_ap_tip_patient) + " <font color=\"#0076ff\">" +
                context.getString(R.string.pps_ap_add_continued) + "</font>";
        // Raw newlines would collapse to spaces in HTML, so they are turned into <br> first.
        mView.setConfigTip(Html.fromHtml(tip.replace("\n", "<br>")), true);
        mView.setConfigTitle(this.context.getString(R.string.pps_tip_spzz_add));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //检测是否连接上wifi
            case 5009:
                if(WiFiUtil.isWifiConnected(context, ssid)) {
                    view.showApLinkSuccessAni(context.getString(R.string.pps_ap_back_wifi));
                    mHandler.sendEmptyMessageDelayed(5100, 2000);
                }else {
                    // Keeps polling every 2 seconds; nothing here bounds the number of polls.
                    mHandler.sendEmptyMessageDelayed(5009, 2000);
                }
                break;
            case 5100:
                view.showSearchAni();
                model.startSearch(ssid, password);
                break;
            case 5101:
                timeoutReached = true;
                break;
            case 5010:
                if (timeoutReached) {
                    view.showToast(context.getString(R.string.ty_network_error));
                } else {
                    ((CameraSearchPresenter)model).onRegisterFailed(ssid, password);
                }
                break;
            default:
                // Codes not handled here fall through to the parent presenter.
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    protected IDeviceListConfigModel createModel(Context context) {
        // The casts in handleMessage and startSearchUi rely on the model being this
        // CameraSearchPresenter.
        return new CameraSearchPresenter(context, mHandler);
    }

    @Override
    protected void startSearchUi() {
        timeoutReached = false;
        // Drops any pending timer from an earlier attempt so it cannot mark this new attempt as
        // timed out early.
        mHandler.removeMessages(5101);
        view.showWaitLinkProgressBar(context.getString(R.string.pps_ap_waiting_wifi));
        // 60秒后标记超时
        mHandler.sendEmptyMessageDelayed(5101, 60  * 1000);
        ((CameraSearchPresenter)model).onRegisterFailed(ssid, password);
    }

    @Override
    public void exitWithConfig() {
        view.exit(Activity.RESULT_CANCELED, null);
    }
}
