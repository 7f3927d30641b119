// Stand-in for the cloud's MQTT server (the real servers can't be had): a moquette broker on this
// machine, and the Wi-Fi device stand-ins on it. A device takes a 2.0, 2.1 or 2.2 command published on
// its down topic, keeps the dps in its state in the cloud stand-in and reports them on its up topic in
// the command's protocol. The SDK's start serves it at the app's MQTT address when that names this
// machine; the cloud stand-in tells users through it (publish).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.CloudControlBean;
import com.tuya.smart.android.device.bean.CloudControlBean2_1;
import com.tuya.smart.android.device.bean.CloudControlBean2_2;
import com.tuya.smart.android.device.bean.PublishBean;
import com.tuya.smart.android.device.bean.PublishBean2_1;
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
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

public class MqttBrokerStandIn implements MqttCallback {
    private static final String TAG = "MqttBrokerStandIn";

    static MqttBrokerStandIn running;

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
        String localKey = device == null ? null : device.getString("localKey");
        Map<String, Object> dps = device == null ? null : readCommand(payload, localKey);
        if (dps == null) {
            L.d(TAG, "dropped a command for " + gwId);
            return;
        }
        JSONObject state = device.getJSONObject("dps");
        Map<String, Object> report = new LinkedHashMap<>();
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            if (dp.getValue() != null) {
                state.put(dp.getKey(), dp.getValue());
            }
            report.put(dp.getKey(), state.get(dp.getKey()));
        }
        TuyaCloud.getInstance().recordReport(gwId, report);
        try {
            publish(MqttConfig.upTopicSuffix + gwId, report(new String(payload, 0, 3), gwId, localKey, report));
        } catch (MqttException e) {
            L.d(TAG, "report: " + e);
        }
    }

    /**
     * The dps of a command as the app's CloudControlModel sends it, checked and read with the codec
     * its DeviceMessageDispatcher reads reports with; null when it does not hold.
     */
    private static Map<String, Object> readCommand(byte[] payload, String localKey) {
        String text = new String(payload, StandardCharsets.UTF_8);
        if (text.startsWith("{")) {
            // 2.0: {gwId, t, pv, protocol, data (encrypted), sign}
            PublishBean bean = JSON.parseObject(text, PublishBean.class);
            CloudControlBean command = SignUtil.signPublishBean(bean, localKey).equals(bean.getSign())
                    ? JSON.parseObject(PublishCodec.decryptPublishBean(bean, localKey).getData(), CloudControlBean.class) : null;
            return command == null ? null : command.getDps();
        }
        if (text.startsWith("2.1") && text.length() > 19) {
            // pv(3) + sign(16) + the encrypted bean in Base64
            String aes = text.substring(19);
            PublishBean2_1 command = text.substring(3, 19).equals(SignUtil.signCloudData("2.1", aes, localKey))
                    ? PublishCodec.decodePublishBean21(aes, localKey) : null;
            return command == null || command.getData() == null ? null : command.getData().getDps();
        }
        // pv(3) + sign(4) + s(4) + o(4) + data; the sign is the CRC32 of what follows it.
        if (payload.length < 16 || !text.startsWith("2.2")
                || ChecksumUtil.checksum(Arrays.copyOfRange(payload, 7, payload.length)) != ByteUtil.toInt(payload, 3)) {
            return null;
        }
        PublishBean2_2 command = PublishCodec.decodePublishBean22(Arrays.copyOfRange(payload, 15, payload.length), localKey);
        return command == null || command.getData() == null ? null : command.getData().getDps();
    }

    /** The device's report in the protocol of the command it answers (pv: the command's first 3 characters). */
    private byte[] report(String pv, String gwId, String localKey, Map<String, Object> dps) {
        long t = System.currentTimeMillis() / 1000;
        if (pv.startsWith("{")) {
            CloudControlBean data = new CloudControlBean();
            data.setGwId(gwId);
            data.setDevId(gwId);
            data.setDps(dps);
            PublishBean bean = PublishCodec.encryptPublishBean(PublishCodec.buildPublishBean(gwId, t, "2.0", 4, JSON.toJSONString(data)), localKey);
            bean.setSign(SignUtil.signPublishBean(bean, localKey));
            return JSON.toJSONString(bean).getBytes(StandardCharsets.UTF_8);
        }
        sandO.SAdd();
        if (pv.equals("2.1")) {
            CloudControlBean2_1 data = new CloudControlBean2_1();
            data.setDevId(gwId);
            data.setDps(dps);
            PublishBean2_1 bean = PublishCodec.buildPublishBean21(t, 4, data);
            bean.setS(sandO.getS());
            String aes = PublishCodec.encryptPublishBean21(bean, localKey);
            return (pv + SignUtil.signCloudData(pv, aes, localKey) + aes).getBytes(StandardCharsets.UTF_8);
        }
        CloudControlBean2_2 data = new CloudControlBean2_2();
        data.setDevId(gwId);
        data.setDps(dps);
        byte[] cipher = PublishCodec.encryptPublishBean22(PublishCodec.buildPublishBean22(t, 4, data), localKey);
        return ByteUtil.concat("2.2".getBytes(), SignUtil.signPayload22(sandO, cipher),
                ByteUtil.toBytes(sandO.getS()), ByteUtil.toBytes(sandO.getO()), cipher);
    }

    @Override
    public void connectionLost(Throwable cause) {
        L.d(TAG, "connection lost: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
