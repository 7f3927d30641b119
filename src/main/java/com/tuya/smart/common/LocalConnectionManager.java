/*
 * Keeps one MQTT connection for the app, built and used on a single background thread. connect,
 * reconnect, addGw, removeGw and sendBytes all queue their work on that executor, so their
 * connecting, subscribing and publishing run one at a time. connectNow is the shared step: it
 * returns at once when the link is really up, or else connects and subscribes. Results go back to
 * the main thread, the link state as an event on the SDK bus and send results to the caller's
 * callback. Each attempt that reaches the broker, whether it succeeds or fails, rearms the
 * keep-alive alarm.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.config.MqttConfig;
import com.tuya.smart.android.device.mqtt.Connection;
import com.tuya.smart.android.device.mqtt.KeepAliveAlarm;
import com.tuya.smart.android.device.mqtt.TuyaMqttCallback;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's MQTT link (paho) to the broker named by TuyaSmartNetWork.getGwMqttUrl: it subscribes to
 * the signed-in user's topic and to each gateway's up topic, publishes commands on the gateways'
 * down topics, and is kept up by KeepAliveAlarm and reconnect.
 */
public class LocalConnectionManager {
    private static final String TAG = "LocalConnectionManager";
    /** Messages for the user (gateway list, names, dps) arrive on this topic plus the uid. */
    public static final String USER_TOPIC = "smart/app/in/";

    /**
     * Lazily made singleton, built on the SDK's context.
     */
    private static LocalConnectionManager instance;

    /**
     * connectedFlag records that the last attempt succeeded, and connectingFlag lets only one
     * attempt run at a time. Both flags are handed out through getters.
     */
    private final AtomicBoolean connectedFlag = new AtomicBoolean(false);
    private final AtomicBoolean connectingFlag = new AtomicBoolean(false);
    /**
     * A single thread, so queued tasks run one after another in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private Connection connection;
    private KeepAliveAlarm keepAliveAlarm;

    public static synchronized LocalConnectionManager getInstance() {
        if (instance == null) {
            instance = new LocalConnectionManager(TuyaSmartSdk.getContext());
        }
        return instance;
    }

    private LocalConnectionManager(Context context) {
        this.context = context;
    }

    public AtomicBoolean getConnectedFlag() {
        return connectedFlag;
    }

    public AtomicBoolean getConnectingFlag() {
        return connectingFlag;
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean isRealConnect() {
        // The flag is checked together with the client's own state, so a link the client reports
        // as lost counts as down.
        return connectedFlag.get() && connection != null && connection.getClient().isConnected();
    }

    /** Connects in the background unless connected or connecting; the keep-alive alarm then checks again. */
    public void connect() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connectNow();
            }
        });
    }

    /** Drops the link (if any) and connects again. */
    public void reconnect() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Disconnect errors are only logged, and the reconnect goes on.
                if (connection != null && connection.getClient().isConnected()) {
                    try {
                        connection.getClient().disconnect();
                    } catch (MqttException e) {
                        L.d(TAG, "disconnect: " + e);
                    }
                }
                // Clearing both flags lets connectNow pass its compareAndSet and connect again.
                connectedFlag.set(false);
                connectingFlag.set(false);
                connectNow();
            }
        });
    }

    private boolean connectNow() {
        // Already up, so it only rearms the alarm: keepalive seconds times 1000, e.g. 60 becomes
        // 60000 ms.
        if (isRealConnect()) {
            schedule(MqttConfig.keepalive * 1000);
            return true;
        }
        User user = TuyaSmartUserManager.getInstance().getUser();
        String[] urls = TuyaSmartNetWork.getGwMqttUrl();
        // With no signed-in user, no broker URL, or an attempt already running, it gives up
        // without touching the flags. Only the first URL is used.
        if (user == null || urls == null || urls[0] == null || !connectingFlag.compareAndSet(false, true)) {
            return false;
        }
        try {
            if (connection == null) {
                // Made once and reused; the client id is "app_" plus the first eight characters of
                // a random UUID.
                connection = new Connection(urls[0], "app_" + UUID.randomUUID().toString().substring(0, 8));
                connection.getClient().setCallback(new TuyaMqttCallback(context, this));
            }
            connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTING);
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(MqttConfig.cleanSession);
            options.setKeepAliveInterval(MqttConfig.keepalive);
            options.setConnectionTimeout(MqttConfig.timeout);
            options.setUserName(user.getUid());
            // Connects only if the client is down; the subscriptions below are sent either way.
            if (!connection.getClient().isConnected()) {
                connection.getClient().connect(options);
            }
            connection.getClient().subscribe(USER_TOPIC + user.getUid(), MqttConfig.qos);
            // Subscribes to the up topic of each device in the current list.
            for (DeviceBean device : TuyaSmartDevice.getInstance().getDevList()) {
                connection.getClient().subscribe(MqttConfig.upTopicSuffix + device.getDevId(), MqttConfig.qos);
            }
            connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTED);
            connectedFlag.set(true);
            postStatus(true);
            schedule(MqttConfig.keepalive * 1000);
            return true;
        } catch (MqttException e) {
            L.d(TAG, "connect: " + e);
            connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
            connectedFlag.set(false);
            postStatus(false);
            schedule(MqttConfig.retryPeroid);
            return false;
        } finally {
            // Runs on both success and failure, so a new attempt is allowed once this one ends.
            connectingFlag.set(false);
        }
    }

    /** The link's state goes to the app on the main thread, where the screens that show it listen. */
    private void postStatus(final boolean up) {
        main.post(new Runnable() {
            @Override
            public void run() {
                TuyaSmartSdk.getEventBus().post(new MqttStatusEventModel(up));
            }
        });
    }

    private void schedule(long delay) {
        // Without a context, no alarm is made.
        if (context == null) {
            return;
        }
        if (keepAliveAlarm == null) {
            // The first call makes and starts the alarm without passing delay; later calls
            // reschedule it with delay.
            keepAliveAlarm = new KeepAliveAlarm(context, this);
            keepAliveAlarm.start();
        } else {
            keepAliveAlarm.schedule(delay);
        }
    }

    /** Hears from a gateway that came to the user's list while the link is up (it subscribes to the list it has at connect). */
    public void addGw(final String gwId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // When the link is down the call is dropped, and subscribe errors are only logged.
                if (isRealConnect()) {
                    try {
                        connection.getClient().subscribe(MqttConfig.upTopicSuffix + gwId, MqttConfig.qos);
                    } catch (MqttException e) {
                        L.d(TAG, "subscribe: " + e);
                    }
                }
            }
        });
    }

    public void removeGw(final String gwId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Follows the same rule as addGw: a down link means no unsubscribe, and errors are
                // only logged.
                if (isRealConnect()) {
                    try {
                        connection.getClient().unsubscribe(MqttConfig.upTopicSuffix + gwId);
                    } catch (MqttException e) {
                        L.d(TAG, "unsubscribe: " + e);
                    }
                }
            }
        });
    }

    public void removeGws(String[] gwIds) {
        // Each id is queued as its own task, in array order.
        for (String gwId : gwIds) {
            removeGw(gwId);
        }
    }

    public void sendString(String gwId, String data, IControlCallback callback) {
        // The text goes out as UTF-8 bytes.
        sendBytes(gwId, data.getBytes(StandardCharsets.UTF_8), callback);
    }

    /** Publishes on the gateway's down topic (listening on its up topic), connecting first when the link is down. */
    public void sendBytes(final String gwId, final byte[] bytes, final IControlCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                if (!connectNow()) {
                    // connectNow returns false when there is no user, no URL, an attempt already
                    // running, or a failed connect.
                    error = "MQTT_DISCONNECTED";
                } else {
                    try {
                        // a gateway added since the link came up is heard from too
                        connection.getClient().subscribe(MqttConfig.upTopicSuffix + gwId, MqttConfig.qos);
                        connection.getClient().publish(MqttConfig.downTopicSuffix + gwId, bytes, MqttConfig.qos, MqttConfig.retained);
                    } catch (MqttException e) {
                        // Covers a failed subscribe as well as a failed publish.
                        error = "MQTT_PUBLISH_FAILED";
                    }
                }
                // The callback hears once per send, on the main thread.
                answer(callback, error);
            }
        });
    }

    private void answer(final IControlCallback callback, final String error) {
        // With no callback, the result is dropped.
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    // The same error string is given as both code and message.
                    callback.onError(error, error);
                }
            }
        });
    }
}
