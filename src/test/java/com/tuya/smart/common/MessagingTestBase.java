/*
 * Shared setup for device-messaging tests, with helpers that add a switch owned by u1 to the
 * cloud's devices, read the SDK's cached value for its dp 1, bind the gateway transfer service,
 * start a LAN gateway, call the cloud as another user and watch device topics on the MQTT broker.
 * Before every test both device singletons are torn down, so devices and links from one test do
 * not reach the next. startLanGateway needs a fixed order: it sets the port properties, destroys
 * the manager, binds the service, and only then obtains the manager again.
 */
package com.tuya.smart.common;

import android.app.Application;
import android.content.ComponentName;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.hardware.SyteNoHardwareManager;
import com.tuya.smart.android.hardware.intranet.LanGatewayStandIn;
import com.tuya.smart.android.hardware.model.GwTransferModel;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.hardware.service.GwTransferService;
import com.tuya.smart.android.hardware.service.TCPConnect;
import com.tuya.smart.android.network.cloud.TuyaCloud;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;
import java.util.List;

import testsupport.AppTestBase;
import unnamed.SdkEnvProvider;

import static org.robolectric.Shadows.shadowOf;

/** Device messaging tests: u1 owns the Wi-Fi switches a test adds (dp 1, a bool). */
public abstract class MessagingTestBase extends AppTestBase {
    /**
     * Local key written into every device that addSwitch creates and given to each LAN gateway, so
     * the device record and the gateway carry the same key.
     */
    public static final String KEY = "0123456789abcdef";

    /**
     * Calls onDestroy on the device singleton and then on the hardware manager before every test,
     * so devices and links a previous test set up do not carry over.
     */
    @Before
    public void resetDevices() {
        TuyaSmartDevice.getInstance().onDestroy();
        SyteNoHardwareManager.getInstance().onDestroy();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the record with fastjson's relaxed syntax (unquoted keys, single quotes), appends it
     * to the cloud's devices list and logs in as u1. The returned object is the one added, so a
     * test that edits its dps edits what the cloud holds. devId and pv are pasted in unescaped and
     * must hold no quote. For example, addSwitch("lamp8", "2.2", true) gives an online switch with
     * dp 1 false.
     */
    public static JSONObject addSwitch(String devId, String pv, boolean online) {
        JSONObject device = JSON.parseObject("{devId:'" + devId + "',name:'Lamp',ownerId:'u1',online:" + online
                + ",pv:'" + pv + "',localKey:'" + KEY + "',dps:{'1':false},"
                + "schema:[{id:'1',code:'switch',mode:'rw',type:'obj',property:{type:'bool'}}]}");
        TuyaCloud.getInstance().list("devices").add(device);
        loginAs("u1");
        return device;
    }

    /** What the device's cache holds for dp 1. */
    static Object cachedSwitch(String devId) {
        // Both getDps arguments are the devId, matching switches whose gateway id is their own
        // device id, as in the tests and startLanGateway.
        return TuyaSmartDevice.getInstance().getDps(devId, devId).get("1");
    }

    /** The transfer service as Android hands it to the binding app. */
    public static GwTransferService bindTransferService() {
        // setupService runs the service's creation under Robolectric; registering its binder with
        // the shadow application makes a later bindService for this component get that binder
        // back.
        GwTransferService service = Robolectric.setupService(GwTransferService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GwTransferService.class), service.onBind(null));
        return service;
    }

    /** The device's gateway on the LAN, and a new hardware manager that hears its announcements on lanPort. */
    public static LanGatewayStandIn startLanGateway(String devId, int lanPort) throws Exception {
        // Port 0 lets the gateway take a free TCP port, which the next line publishes through
        // TCPConnect's port property.
        LanGatewayStandIn gateway = new LanGatewayStandIn(devId, KEY, 0);
        System.setProperty(TCPConnect.PORT_PROPERTY, String.valueOf(gateway.getPort()));
        System.setProperty(GwTransferModel.LAN_PORT_PROPERTY, String.valueOf(lanPort));
        // The manager is destroyed here and obtained again only after both properties and the
        // service binding are in place.
        SyteNoHardwareManager.getInstance().onDestroy();
        bindTransferService();
        SyteNoHardwareManager.getInstance();
        return gateway;
    }

    public static int freePort() throws Exception {
        // Binding to port 0 lets the system choose a free UDP port; the socket closes on return so
        // the caller can bind that port itself.
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The user calls the cloud from another phone; the app's calls wait and go on as the app's user. */
    public static Object callAs(String uid, String api, String params) throws Exception {
        TuyaCloud cloud = TuyaCloud.getInstance();
        // Locking on the cloud singleton keeps two callAs calls from switching sessions under each
        // other.
        synchronized (cloud) {
            // The current uid is read before the switch so the finally block can restore it even
            // when the call throws.
            String own = cloud.currentUser().getString("uid");
            cloud.startSession(uid);
            try {
                return cloud.call(api, JSON.parseObject(params), true);
            } finally {
                cloud.startSession(own);
            }
        }
    }

    /** A client of the broker stand-in that notes the topic of each device message passing it. */
    public static MqttClient watchBroker(final List<String> topics) throws MqttException {
        // Connects to the port the SDK environment publishes as a system property, with in-memory
        // persistence so nothing is written to disk.
        MqttClient observer = new MqttClient("tcp://localhost:" + System.getProperty(SdkEnvProvider.MQTT_PORT_PROPERTY), "observer", new MemoryPersistence());
        observer.connect();
        // smart/mb/# matches every topic below smart/mb, both the in and out device topics. The
        // listener runs on Paho's callback thread, so callers pass a thread-safe list such as
        // CopyOnWriteArrayList.
        observer.subscribe("smart/mb/#", (topic, message) -> topics.add(topic));
        return observer;
    }

    /**
     * Records how a control call ended: success turns true on onSuccess, and error keeps the code
     * from onError, not its message.
     */
    static class Outcome implements IControlCallback {
        String error;
        boolean success;

        @Override
        public void onError(String code, String error) {
            this.error = code;
        }

        @Override
        public void onSuccess() {
            success = true;
        }
    }
}
