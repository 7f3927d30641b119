package com.tuya.smart.common;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.bean.CloudControlBean2_2;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.device.mqtt.TuyaMqttCallback;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DeviceMessageDispatcherTest extends MessagingTestBase {
    private final List<DpUpdateEventModel> events = new ArrayList<>();

    @Before
    public void listen() {
        TuyaSmartSdk.getEventBus().register(this);
    }

    @After
    public void stopListening() {
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    /**
     * Public so the event bus can call it; every event posted while the test is registered ends up
     * in events.
     */
    public void onEvent(DpUpdateEventModel event) {
        events.add(event);
    }

    private static void arrive(String topic, byte[] payload) throws Exception {
        // A new callback is built for every message, so a duplicate must be caught by state held
        // elsewhere, not by this object.
        new TuyaMqttCallback(app(), LocalConnectionManager.getInstance()).messageArrived(topic, new MqttMessage(payload));
    }

    /** A PV2.2 report as a device sends it: pv, sign (CRC32 of what follows), s, o, cipher. */
    static byte[] frame22(String devId, SandO sandO) {
        CloudControlBean2_2 data = new CloudControlBean2_2();
        data.setDevId(devId);
        data.setDps(Collections.<String, Object>singletonMap("1", true));
        byte[] cipher = PublishCodec.encryptPublishBean22(PublishCodec.buildPublishBean22(1, 4, data), KEY);
        // The frame is laid out as "2.2", the sign over the S and O values and the cipher, then S,
        // O and the cipher itself.
        return ByteUtil.concat("2.2".getBytes(), SignUtil.signPayload22(sandO, cipher),
                ByteUtil.toBytes(sandO.getS()), ByteUtil.toBytes(sandO.getO()), cipher);
    }

    @Test
    public void aJsonDpMessageOnTheUserTopicUpdatesTheCache() throws Exception {
        addSwitch("lamp5", "2.2", true);
        arrive("smart/app/in/u1", "{\"protocol\":4,\"data\":{\"gwId\":\"lamp5\",\"devId\":\"lamp5\",\"dps\":{\"1\":true}}}".getBytes());
        assertEquals(true, cachedSwitch("lamp5"));
        assertEquals(1, events.size());
        assertEquals("lamp5", events.get(0).getDevId());
        assertEquals("{\"1\":true}", events.get(0).getDp());
    }

    @Test
    public void aPv22FrameUpdatesTheCacheOnce() throws Exception {
        addSwitch("lamp6", "2.2", true);
        byte[] frame = frame22("lamp6", new SandO());
        arrive("smart/mb/in/lamp6", frame);
        assertEquals(true, cachedSwitch("lamp6"));
        assertEquals(1, events.size());
        // The identical frame arrives a second time and must not raise a second event.
        arrive("smart/mb/in/lamp6", frame);
        assertEquals(1, events.size());
    }

    @Test
    public void aPv22FrameWithABadSignIsDropped() throws Exception {
        addSwitch("lamp7", "2.2", true);
        byte[] frame = frame22("lamp7", new SandO());
        // The first three bytes hold "2.2", so flipping the low bit of byte 4 leaves the version
        // readable and changes only later data.
        frame[4] ^= 1;
        arrive("smart/mb/in/lamp7", frame);
        assertEquals(false, cachedSwitch("lamp7"));
        assertTrue(events.isEmpty());
    }
}
