// Stand-in for the cloud's MQTT server (the real servers can't be had): a moquette broker on this
// machine, and the Wi-Fi device stand-ins on it. A device takes a PV2.2 command published on its
// down topic, keeps the dps in its state in the cloud stand-in and reports them on its up topic.
// The SDK's start serves it at the app's MQTT address when that names this machine.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.CloudControlBean2_2;
import com.tuya.smart.android.device.bean.PublishBean2_2;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.device.config.MqttConfig;
import com.tuya.smart.common.ByteUtil;
import com.tuya.smart.common.ChecksumUtil;
import com.tuya.smart.common.PublishCodec;
import com.tuya.smart.common.SignUtil;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

public class MqttBrokerStandIn implements MqttCallback {
    private static final String TAG = "MqttBrokerStandIn";

    private static MqttBrokerStandIn running;

    private final Server server = new Server();
    private final SandO sandO = new SandO();
    private MqttClient devices;

    /** Starts the broker once, at the port of the MQTT address (tcp://host:port) when its host is this machine. */
    public static synchronized void serve(String url) {
        if (running != null || url == null) {
            return;
        }
        try {
            URI uri = new URI(url);
            if (InetAddress.getByName(uri.getHost()).isLoopbackAddress()) {
                MqttBrokerStandIn broker = new MqttBrokerStandIn();
                broker.start(uri.getPort());
                running = broker;
            }
        } catch (Exception e) {
            L.e(TAG, "no broker at " + url + ": " + e);
        }
    }

    /** Starts the broker on this machine at the port and connects the device stand-ins. */
    public void start(int port) throws IOException, MqttException {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("netty.epoll", "false");
        server.startServer(new MemoryConfig(config));
        devices = new MqttClient("tcp://127.0.0.1:" + port, "device-stand-ins", new MemoryPersistence());
        devices.setCallback(this);
        devices.connect();
        devices.subscribe(MqttConfig.downTopicSuffix + "+", MqttConfig.qos);
    }

    public void stop() {
        try {
            devices.disconnect();
        } catch (MqttException e) {
            L.d(TAG, "disconnect: " + e);
        }
        server.stopServer();
    }

    /** Publishes as the cloud would, e.g. a message to a user's topic. */
    public void publish(String topic, byte[] payload) throws MqttException {
        devices.publish(topic, payload, MqttConfig.qos, false);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String gwId = topic.substring(MqttConfig.downTopicSuffix.length());
        byte[] payload = message.getPayload();
        JSONObject device = TuyaCloud.getInstance().find("devices", "devId", gwId);
        // pv(3) + sign(4) + s(4) + o(4) + data; the sign is the CRC32 of what follows it.
        if (device == null || payload.length < 16 || !new String(payload, 0, 3).equals("2.2")
                || ChecksumUtil.checksum(Arrays.copyOfRange(payload, 7, payload.length)) != ByteUtil.toInt(payload, 3)) {
            L.d(TAG, "dropped a command for " + gwId);
            return;
        }
        String localKey = device.getString("localKey");
        PublishBean2_2 command = PublishCodec.decodePublishBean22(Arrays.copyOfRange(payload, 15, payload.length), localKey);
        if (command == null || command.getData() == null || command.getData().getDps() == null) {
            return;
        }
        JSONObject state = device.getJSONObject("dps");
        Map<String, Object> report = new LinkedHashMap<>();
        for (Map.Entry<String, Object> dp : command.getData().getDps().entrySet()) {
            if (dp.getValue() != null) {
                state.put(dp.getKey(), dp.getValue());
            }
            report.put(dp.getKey(), state.get(dp.getKey()));
        }
        TuyaCloud.getInstance().recordReport(gwId, report);
        CloudControlBean2_2 data = new CloudControlBean2_2();
        data.setDevId(gwId);
        data.setDps(report);
        byte[] cipher = PublishCodec.encryptPublishBean22(PublishCodec.buildPublishBean22(System.currentTimeMillis() / 1000, 4, data), localKey);
        sandO.SAdd();
        byte[] frame = ByteUtil.concat("2.2".getBytes(), SignUtil.signPayload22(sandO, cipher),
                ByteUtil.toBytes(sandO.getS()), ByteUtil.toBytes(sandO.getO()), cipher);
        try {
            publish(MqttConfig.upTopicSuffix + gwId, frame);
        } catch (MqttException e) {
            L.d(TAG, "report: " + e);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        L.d(TAG, "connection lost: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
