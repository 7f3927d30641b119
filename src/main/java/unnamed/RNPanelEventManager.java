/*
 * Emits native device and group events to the React Native panel as named events. Each sender runs
 * only when a React context is set and has an active catalyst instance; otherwise the event is
 * dropped without queuing. Presenters call the send methods from their callbacks, and the context
 * is supplied through setReactContext. State events share a map with a single boolean "state",
 * while the device-changed and linkage events carry an empty map.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.presenter.IRNPanelEvent;
import com.syteno.stencil.event.type.ScanEventModel;

public class RNPanelEventManager extends BasePresenter implements IRNPanelEvent {

    /**
     * Null until setReactContext is called.
     */
    private ReactContext reactContext;

    public void sendDpUpdate(String dps) {
        // The DP string is logged before the context check, so it is logged even when no event is
        // sent.
        L.logInLocal("RNPanelEventManager ggg", "dps " + dps);
        if (null != reactContext && reactContext.hasActiveCatalystInstance()) {
            // The raw DP string is converted into a writable map before being emitted as
            // "dpDataChange".
            ReactEventUtil.emit(reactContext, "dpDataChange", ReactEventUtil.toWritableMap(dps));
        }
    }

    public void sendDeviceChanged() {
        if (null != reactContext && reactContext.hasActiveCatalystInstance()) {
            ReactEventUtil.emit(reactContext, "deviceChanged", Arguments.createMap());
        }

    }

    public void sendDeviceState(boolean state) {

        if (null != reactContext && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "deviceStateChange:" + state);

            WritableMap deviceStateParams = Arguments.createMap();
            deviceStateParams.putBoolean("state", state);
            ReactEventUtil.emit(reactContext, "deviceStateChange", deviceStateParams);

        }
    }

    public void sendLocalState(boolean state) {

        if (null != reactContext && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "deviceLocalStateChange:" + state);
            WritableMap deviceStateParams = Arguments.createMap();
            deviceStateParams.putBoolean("state", state);
            ReactEventUtil.emit(reactContext, "deviceLocalStateChange", deviceStateParams);
        }
    }

    public void sendNetworkState(boolean state) {
        if (null != reactContext && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "networkChanged:" + state);

            WritableMap netWorkNetWorkParams = Arguments.createMap();
            netWorkNetWorkParams.putBoolean("state", state);
            ReactEventUtil.emit(reactContext, "networkStateChange", netWorkNetWorkParams);
        }
    }

    public void sendLinkageUpdate() {
        if (null != reactContext && reactContext.hasActiveCatalystInstance()) {
            ReactEventUtil.emit(reactContext, "linkageTimeUpdate", Arguments.createMap());
        }
    }

    public void sendScanResult(ScanEventModel eventModel) {
        if (null != reactContext && reactContext.hasActiveCatalystInstance()) {
            WritableMap scanResult = Arguments.createMap();
            // The scan result and its source are passed through as strings under "result" and
            // "source".
            scanResult.putString("result", eventModel.getResult());
            scanResult.putString("source", eventModel.getSource());
            ReactEventUtil.emit(reactContext, "scanResult", scanResult);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setReactContext(ReactContext context) {
        // Replacing the context redirects every later event, and passing null stops all emission.
        this.reactContext = context;
    }
}
