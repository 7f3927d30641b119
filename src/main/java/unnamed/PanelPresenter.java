/*
 * Base for panel presenters that bridge a native device or group to a React Native panel. The
 * constructor reads the "share" intent flag, creates the RNPanelEventManager used by subclasses to
 * emit events, and registers on the SDK event bus. Alarm timer events are turned into a linkage
 * update for the panel. Events emitted before setReactContext supplies a context are dropped by
 * the manager. Subclasses implement the command and navigation methods, and onDestroy must run to
 * unregister from the bus.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.syteno.stencil.event.AlarmTimerEvent;
import com.syteno.stencil.event.type.AlarmTimerEventModel;

import java.util.Map;

public abstract class PanelPresenter extends BasePresenter implements AlarmTimerEvent {

    protected RNPanelEventManager eventManager;

    protected final Activity activity;
    private boolean shareFlag;

    public PanelPresenter(Activity activity) {
        this.activity = activity;
        initShareFlag();
        // The manager is created before bus registration, so an event delivered right after
        // registering already has a manager to use.
        this.eventManager = new RNPanelEventManager();

        TuyaSmartSdk.getEventBus().register(this);
    }

    public void setReactContext(ReactContext reactContext){
        // Until this is called the manager has no context and silently drops every event.
        eventManager.setReactContext(reactContext);
    }

    private void initShareFlag() {
        Intent intent = activity.getIntent();
        shareFlag = intent.getBooleanExtra("share", false);
    }

    public boolean isShare() {
        return shareFlag;
    }

    @Override
    public void onEvent(AlarmTimerEventModel eventModel) {
        eventManager.sendLinkageUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering before destroying the manager stops bus events from reaching it after
        // teardown.
        TuyaSmartSdk.getEventBus().unregister(this);

        eventManager.onDestroy();
    }

    public abstract void queryProperty(IPropertyCallback<Map> callback);

    public abstract void openAlarmPage(String params);

    public abstract void queryDp(String dpId, IControlCallback callback);

    public abstract void openAlarmTask(String params, String taskName, int repeatMode, int backgroundColor);

    public abstract void saveDeviceProperty(String code, String value, IControlCallback callback);

    public abstract String getDeviceName();

    public abstract void publishDps(String dps, IControlCallback callback);

    public abstract void openMorePanel();

    public abstract void publishDpsLocal(String dps, IControlCallback callback);

    public abstract void publishDpsInternet(String dps, IControlCallback callback);
}
