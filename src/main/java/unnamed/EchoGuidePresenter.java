/*
 * Checks which of the user's devices support Echo and Google Home, and for each group shows either
 * the supporting names joined with commas and a count, or an empty state. It also opens the guide
 * page for each assistant through UrlParser. The model is created with mHandler and is only
 * released in onDestroy.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.view.IEchoGuideView;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;

import java.util.List;

public class EchoGuidePresenter extends BasePresenter {
    private final IEchoGuideView view;
    private final EchoGuideModel model;
    private Context context;


    public EchoGuidePresenter(Context context, IEchoGuideView iEchoGuideView) {
        this.context = context;
        this.view = iEchoGuideView;
        this.model = new EchoGuideModel(context, mHandler);
    }

    public void refreshLists() {
        showEchoDevices();
        showGoogleDevices();
    }

    private void showGoogleDevices() {
        String expareRange = "";
        int range = 0;
        // A null device list is treated the same as no supported devices.
        List<DeviceBean> devices = TuyaUser.getDeviceInstance().getDevList();
        if (devices != null) {
            for (DeviceBean device : devices) {
                if (DeviceSupportChecker.isGoogleHomeSupported(context, device)) {
                    // Names are joined with ", ", so the two trailing characters are trimmed
                    // later. For example, "Lamp, Plug, " becomes "Lamp, Plug" with range 2.
                    expareRange += device.getName() + ", ";
                    range++;
                }
            }
        }
        // An empty string means no device matched, because every match appends at least the
        // separator.
        if (!TextUtils.isEmpty(expareRange)) {
            view.showGoogleListView();
            view.showSupportGoogleNumView(range);
            // drop the trailing ", "
            view.updateGoogleDevList(expareRange.substring(0, expareRange.length() - 2));
        } else {
            view.showGoogleEmptyView();
        }
    }

    private void showEchoDevices() {
        String expareRange = "";
        int range = 0;
        List<DeviceBean> devices = TuyaUser.getDeviceInstance().getDevList();
        if (devices != null) {
            for (DeviceBean device : devices) {
                if (DeviceSupportChecker.isEchoSupported(context, device)) {
                    // Unlike the Google list, the separator is "," with no space, so only one
                    // trailing character is trimmed. For example, "Lamp,Plug," becomes
                    // "Lamp,Plug".
                    expareRange += device.getName() + ",";
                    range++;
                }
            }
        }
        if (!TextUtils.isEmpty(expareRange)) {
            view.showEchoListView();
            view.updateEchoDevList(expareRange.substring(0, expareRange.length() - 1));
            view.showSupportEchoNumView(range);
        } else {
            view.showEchoEmptyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void openEchoGuide() {
        // Both guides pass the same R.string.echo_use text to their URL builders.
        String url = VoiceAssistantUrls.getEchoUrl(context.getString(R.string.echo_use));
        UrlParser parser = new UrlParser(url);
        parser.open(context);
    }

    public void openGoogleGuide() {
        String url = VoiceAssistantUrls.getNestUrl(context.getString(R.string.echo_use));
        UrlParser parser = new UrlParser(url);
        parser.open(context);
    }
}
