/*
 * Drives the Wi-Fi step before device pairing. The constructor reads the config mode and device
 * scheme, registers a network-state receiver and subscribes to the SDK event bus. Each network
 * change calls refreshWifiState, which fills the view with the SSID, any saved password and a 5
 * GHz tip. onConfirmWifi validates the input, may ask for confirmation, then saveWifiAndStart
 * stores the encrypted password and opens pairing with request code 711. onDestroy releases both
 * subscriptions.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.activity.DeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.view.IECView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class WifiConfigPresenter extends BasePresenter implements PageCloseEvent {
    private IECView view;
    private Activity activity;
    private String deviceType;
    /**
     * Read once from "config_mode", defaulting to 1. With scheme "ext", 1 selects the
     * camera_ez_config route and any other value selects camera_ap_config. The value is also
     * forwarded unchanged to the next screen.
     */
    private final int configMode;

    public WifiConfigPresenter(Activity activity, IECView view) {
        this.activity = activity;
        this.view = view;
        Intent intent = activity.getIntent();
        configMode = intent.getIntExtra("config_mode", 1);
        // Only the value "ext" changes behaviour, in openConfigPage.
        deviceType = intent.getStringExtra("extra_device_type_shceme");
        // NETWORK_STATE_CHANGED_ACTION is a sticky broadcast, so registering here delivers the
        // current state and refreshWifiState runs soon after construction.
        init();
        // Registers for PageCloseEventModel, which onEvent handles by finishing the activity.
        TuyaSdk.getEventBus().register(this);
    }

    public void refreshWifiState() {
        // With no connection or no readable SSID, the method falls through to showNoWifi.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            String ssid = WiFiUtil.getCurrentSSID(activity);
            if (!TextUtils.isEmpty(ssid)) {
                // Passwords are stored per SSID under "TY_WIFI_PASSWD" plus the SSID, so each
                // network recalls its own password.
                String wifiPwdLocal = StorageHelper.getStringValue("TY_WIFI_PASSWD" + ssid, null);
                if (!TextUtils.isEmpty(wifiPwdLocal)) {
                    // Must use the same key string as saveWifiAndStart. If decryption fails, the
                    // empty result is what the view receives.
                    String wifiPass = CipherUtil.decrypt(wifiPwdLocal, "PLACEHOLDER_KEY_");
                    view.setWifiPass(wifiPass);
                }
                view.setWifiSSID(ssid);
                if (is5GWifi(ssid, activity)) {
                    view.show5gTip();
                } else {
                    view.hide5gTip();
                }
                // Returning here skips showNoWifi.
                return;
            }
        }

        view.showNoWifi();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 711 is the request code used in openConfigPage. The five listed result codes are passed
        // to this activity's caller and close this screen; any other code leaves it open.
        if (requestCode == 711) {
            switch (resultCode) {
                case 1012:
                case 1013:
                case 1014:
                case 1015:
                case 1016: {
                    activity.setResult(resultCode, data);
                    activity.finish();
                    break;
                }

                default:
                    break;
            }
        }
    }


    public void goBack() {
        activity.onBackPressed();
    }

    private void init() {
        // Its only job is registering the network-state receiver.
        registerWifiReceiver();
    }


    public void showNoPositioningTip() {

        String ssid = WiFiUtil.getCurrentSSID(activity);
        if (NetworkUtil.isNetworkAvailable(activity) && !TextUtils.isEmpty(ssid)) {
            // "<unknown ssid>" or "0x" means the real SSID could not be read, so a positioning
            // explanation is shown. A readable SSID shows nothing.
            if (ssid.toLowerCase().equals("<unknown ssid>") || ssid.toLowerCase().equals("0x")) {
                DialogUtil.showMessageDialog(activity, activity.getString(R.string.ty_add_device_nopositioning),
                        activity.getString(R.string.ty_add_device_nopositioning_describe));
            }
        } else {
            // Reached when the device is offline or the SSID is empty.
            ToastUtil.showToast(activity, R.string.connect_phone_to_network);
        }
    }

    public void onConfirmWifi() {
        // The password and SSID are captured as finals for the dialog callbacks, so a network
        // change while a dialog is open does not change what gets saved.
        final String passWord = view.getWifiPass();
        final String ssid = WiFiUtil.getCurrentSSID(activity);
        if (!NetworkUtil.isNetworkAvailable(activity) || TextUtils.isEmpty(ssid)) {
            ToastUtil.showToast(activity, R.string.connect_phone_to_network);
            return;
        }


        // Checks run in order: an access-point SSID, then an empty password, then a password with
        // a space. Each case shows a dialog and returns, and only a non-empty, space-free password
        // on another network starts at once.
        if (SsidHelper.isDefaultApSsid(activity)) {
            DialogUtil.customDialog(activity, String.format(activity.getString(R.string.ty_add_wifi_ap), ssid),
                    activity.getString(R.string.ty_network_add_explanation),
                    activity.getString(R.string.ty_add_network_isap_confirm),
                    activity.getString(R.string.ty_add_network_isap_cancel), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // Positive continues on the current network anyway, while negative
                                // opens system Wi-Fi settings so the user can switch.
                                case DialogInterface.BUTTON_POSITIVE: {
                                    saveWifiAndStart(ssid, passWord);
                                    break;
                                }

                                case DialogInterface.BUTTON_NEGATIVE: {
                                    openWifiSettings();
                                    break;
                                }

                                default:
                                    break;
                            }
                        }
                    }).show();
            return;
        } else if (TextUtils.isEmpty(passWord)) {
            // An empty password is accepted after confirmation. The back button simply closes the
            // dialog.
            DialogUtil.customDialog(activity, activity.getString(R.string.ty_simple_confirm_title), activity.getString(R.string.ty_add_network_nocode),
                    activity.getString(R.string.ty_add_network_nocode_goon), activity.getString(R.string.action_back), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE: {
                                    saveWifiAndStart(ssid, passWord);
                                    break;
                                }

                                default:
                                    break;
                            }
                        }
                    }).show();
            return;
        } else if (passWord.contains(" ")) {
            // If the user continues, the spaces are kept exactly as typed.
            DialogUtil.customDialog(activity, activity.getString(R.string.ty_simple_confirm_title), activity.getString(R.string.ty_add_network_blank),
                    activity.getString(R.string.ty_add_network_nocode_goon), activity.getString(R.string.action_back), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE: {
                                    saveWifiAndStart(ssid, passWord);
                                    break;
                                }

                                default:
                                    break;
                            }
                        }
                    }).show();
            return;
        }

        saveWifiAndStart(ssid, passWord);
    }


    private void saveWifiAndStart(final String ssid, final String passWord) {
        //保存默认wifi信息
        String wifiPassEncrypt = CipherUtil.encrypt(passWord, "PLACEHOLDER_KEY_");
        // The password is saved before the 5 GHz check, so it is remembered even if the user then
        // goes to settings.
        StorageHelper.setStringValue("TY_WIFI_PASSWD" + ssid, wifiPassEncrypt);
        final boolean is24G = !is5GWifi(ssid, activity);
        if (is24G) {
            openConfigPage(ssid, passWord);
        } else {

            // Here positive opens Wi-Fi settings and negative continues, which is the reverse of
            // the access-point dialog in onConfirmWifi.
            DialogUtil.customDialog(activity, null, activity.getString(R.string.ez_notSupport_5G_tip),
                    activity.getString(R.string.ez_notSupport_5G_change),
                    activity.getString(R.string.ez_notSupport_5G_continue), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    openWifiSettings();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE: {
                                    openConfigPage(ssid, passWord);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }).show();
        }
    }

    /**
     * On API 21 and above, the connected frequency in MHz decides: 4900 < f < 5900 counts as 5
     * GHz, so 5180 gives true and 2437 gives false, and ssid is ignored. Otherwise, an SSID ending
     * in "5G" in any case decides.
     */
    static boolean is5GWifi(String ssid, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // frequencies have been added in API level 21 (Build.VERSION_CODES.LOLLIPOP)
            int freq = wifiInfo.getFrequency();
            return freq > 4900 && freq < 5900;
        }
        return ssid.toUpperCase().endsWith("5G");
    }

    private void openConfigPage(String ssid, String passWord) {
        Intent intent;
        // Scheme "ext" goes to a camera route resolved by name. Everything else goes to
        // DeviceBindActivity.
        if (!TextUtils.isEmpty(deviceType) && "ext".equals(deviceType)) {
            if (configMode == 1) {
                intent = new Intent(activity, RouteManager.getInstance().getActivityClass("camera_ez_config"));
            } else {
                intent = new Intent(activity, RouteManager.getInstance().getActivityClass("camera_ap_config"));
            }
        } else {
            intent = new Intent(activity, DeviceBindActivity.class);
        }

        // The intent carries the plaintext password, not the encrypted stored copy.
        intent.putExtra("config_password", passWord);
        intent.putExtra("config_ssid", ssid);
        intent.putExtra("config_mode", configMode);
        Intent segmentIntent = activity.getIntent();
        if (segmentIntent != null) {
            // extra_help_url is forwarded as is and is null when the caller did not set it.
            intent.putExtra("extra_help_url", segmentIntent.getStringExtra("extra_help_url"));
        }
        // Uses request code 711, which onActivityResult checks for.
        ActivityNavigator.startActivityForResult(activity, intent, 711, 0, false);
    }

    /**
     * The field initializer runs before the constructor body, so the receiver already exists when
     * init registers it.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // onReceive runs on the main thread, so refreshWifiState can update the view
                // directly.
                refreshWifiState();
            }
        }
    };

    private void registerWifiReceiver() {
        try {
            // A failed registration is only printed, and the screen then gets no automatic
            // refreshes.
            activity.registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterWifiReceiver() {
        try {
            if (wifiStateReceiver != null) {
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException, which is caught here so onDestroy does not crash.
                activity.unregisterReceiver(wifiStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterWifiReceiver();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // If no activity resolves the settings action, the method does nothing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onEvent(PageCloseEventModel bean) {
        // Any page-close event finishes this activity, whatever the event carries.
        activity.finish();
    }
}
