/*
 * Runs the bind-progress screen as an abstract base whose subclasses supply start, prepare, stop,
 * release and success hooks. startConnecting launches a background thread that posts simulated
 * progress in three phases over 100 seconds, which also serves as the bind time limit. Handler
 * messages report device found, device bound, activation success or errors, and most of them stop
 * that thread. A volatile stopped flag is shared between the thread and the main thread, and every
 * stop path sets it and interrupts the thread. Outcomes return to the caller as activity result
 * codes 1015 or 1016.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IECBindView;
import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BrowserActivity;

abstract public class ECBindPresenter extends BasePresenter {
    protected final Activity activity;
    /**
     * Written on the main thread and read by the progress thread, hence volatile; once true, late
     * progress ticks and found or bound events are dropped.
     */
    protected volatile boolean stopped;
    protected final IECBindView view;
    protected final int configMode;
    protected final String password;
    protected final String ssid;
    private Thread connectThread;
    /**
     * Set by message 8; decides whether an error still ends on the bound-success tip instead of a
     * failure.
     */
    private boolean deviceBound;
    private String gwId;

    public ECBindPresenter(Activity context, IECBindView view) {
        super(context);
        this.activity = context;
        this.view = view;
        // configMode defaults to 1 when the extra is absent; mode 1 shows only the main page, any
        // other value shows the sub page.
        configMode = activity.getIntent().getIntExtra("config_mode", 1);
        password = activity.getIntent().getStringExtra("config_password");
        ssid = activity.getIntent().getStringExtra("config_ssid");
    }

    /**
     * 启动页面
     */
    public void start() {
        updatePageVisibility();
        onStart();
    }

    protected void updatePageVisibility() {
        if (configMode == 1) {
            view.hideSubPage();
        } else {
            view.hideMainPage();
            view.showSubPage();
        }
    }

    //绑定设备
    public void startConnecting() {
        onPrepareConnect();
        view.showConnectPage();
        // Both flags are reset before the thread starts so a previous run's state cannot end this
        // one early.
        deviceBound = false;
        stopped = false;
        startConnectThread();
    }

    private void startConnectThread() {
        // The three phases take 5, 25 and 70 seconds to move the bar to 50, 75 and 100; if none is
        // cut short by stopped, success fires after about 100 seconds.
        connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //模拟配网进度条显示，以及绑定设备的超时时间限制。
                if (runProgress(0, 50, 5)
                        && runProgress(50, 75, 25)
                        && runProgress(75, 100, 70)) {
                    //正常执行完毕
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecked on the main thread because a stop may land between the
                            // last tick and this posted task.
                            if (stopped) {
                                return;
                            }
                            onConnectSuccess();
                            stopConnecting();
                        }
                    });
                }
            }
        });
        connectThread.start();
    }

    private boolean runProgress(final int start, final int end, final int time) {
        // Each one-second tick posts start plus the elapsed share of the span, floored by integer
        // division; for example runProgress(50, 75, 25) at i = 10 posts 25*10/25 + 50 = 60.
        for (int i = 1; i <= time; i++) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (stopped) {
                return false;
            }
            final int a = i;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.setConnectProgress((end - start) * a / time + start, 1000);
                }
            });
        }
        return true;
    }

    public void finishWithTimeout() {
        // Mode 0 records a retry event and other modes a timeout event, before returning result
        // code 1015.
        if (configMode == 0) {
            EventTracker.trackEvent(activity, "event_netWorking_again");
        } else {
            EventTracker.trackEvent(activity, "network_time_out");
        }
        activity.setResult(1015);
        activity.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Messages 2 and 4 both stop the run; if a device was already bound, the final bound
            // tip replaces the failure handling.
            case 2: {
                L.d("ECBindPresenter ggg", "ec_active_error");
                stopConnecting();
                if (deviceBound) {
                    view.showBindDeviceSuccessFinalTip();
                } else {
                    finishWithFailure();
                }
            }
            break;

            case 3:
            // Messages 3 and 5 are both treated as activation success.
            case 5: {
                L.d("ECBindPresenter ggg", "active_success");
                stopConnecting();
                onActiveSuccess();
            }
            break;

            case 4: {
                L.d("ECBindPresenter ggg", "ap_active_error");
                stopConnecting();
                if (deviceBound) {
                    view.showBindDeviceSuccessFinalTip();
                } else {
                    view.showFailurePage();
                    String ssid = WiFiUtil.getCurrentSSID(activity);
                    // On failure, the current network is removed only when SsidHelper reports the
                    // default AP ssid.
                    if (SsidHelper.isDefaultApSsid(activity)) {
                        WiFiUtil.removeNetwork(activity, ssid);
                    }
                }
            }
            break;

            case 6: {
                stopConnecting();
                view.showNetWorkFailurePage();
            }
            break;
            case 7: {
                L.d("ECBindPresenter ggg", "device_find");
                // msg.obj must be a Result whose payload is the gateway id String, otherwise the
                // casts throw ClassCastException.
                Result result = (Result) msg.obj;
                onDeviceFound((String) result.getObj());
            }
            break;

            case 8: {
                L.d("ECBindPresenter ggg", "bind_device_success");
                Result result = (Result) msg.obj;
                // Here the Result payload must be a GwDevResp; only its name is shown.
                GwDevResp devResp = (GwDevResp) result.getObj();
                onDeviceBound(devResp.getName());
            }
            break;

            case 1001: {
                // Posted by onActiveSuccess one second after the bar is set to 100.
                view.showSuccessPage(0);
            }
            break;
        }
        return super.handleMessage(msg);
    }

    private void onDeviceBound(String name) {
        if (stopped) {
            return;
        }
        deviceBound = true;
        view.setAddDeviceName(name);
        view.showBindDeviceSuccessTip();
    }

    private void onDeviceFound(String gwId) {
        if (stopped) {
            return;
        }
        this.gwId = gwId;
        //显示文字
        view.showDeviceFindTip(gwId);
    }

    private void finishWithFailure() {
        Intent intent = new Intent();
        intent.putExtra("config_password", password);
        intent.putExtra("config_ssid", ssid);
        intent.putExtra("from_ez_failure", true);
        // Hands the ssid and password back with result code 1016 and sets the from_ez_failure
        // flag.
        activity.setResult(1016, intent);
        activity.finish();
    }

    private void onActiveSuccess() {
        // The handler branch has already stopped before calling this, so onStopConnect must
        // tolerate being invoked twice on this path.
        stopConnecting();
        //显示配置成功提示
        view.showConfigSuccessTip();
        //进度设为100
        view.setConnectProgress(100f, 800);
        //1秒之后，显示成功页面
        mHandler.sendEmptyMessageDelayed(1001, 1000);
    }

    //stop connect
    private void stopConnecting() {
        // Setting the flag before interrupting lets the woken thread see stopped and leave without
        // posting success.
        stopped = true;
        if (connectThread != null) {
            connectThread.interrupt();
        }
        onStopConnect();
    }

    public String getGwId() {
        return gwId;
    }

    public void trackShareClick() {
        //share 统计
        EventTracker.trackEvent(activity, "event_ez_connectDevice_share");
    }

    //帮助界面
    public void openHelpPage() {
        //进入了帮助界面
        EventTracker.trackEvent(activity, "event_netWorking_hel");
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", activity.getString(R.string.ty_ez_help));
        intent.putExtra("Uri", "https://app.example/help");
        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Removes the pending success-page message and stops the thread before the subclass
        // releases its resources.
        mHandler.removeMessages(1001);
        stopped = true;
        if (connectThread != null) {
            connectThread.interrupt();
        }
        onReleaseResources();
        super.onDestroy();
    }

    /**
     * Called from start after page visibility has been set.
     */
    protected abstract void onStart();

    /**
     * Runs before the connect page is shown and the progress thread starts.
     */
    protected abstract void onPrepareConnect();

    /**
     * Runs at the end of every stopConnecting call.
     */
    protected abstract void onStopConnect();

    /**
     * Runs in onDestroy before the base presenter is destroyed.
     */
    protected abstract void onReleaseResources();

    /**
     * Runs on the main thread when all 100 seconds pass without a stop, just before
     * stopConnecting.
     */
    protected abstract void onConnectSuccess();
}
