// Stand-in for the BLE gadgets in radio range (devices, not rebuilt): each gadget record of the cloud
// stand-in's state that has a "mac" ("bleGadgets" ones unbound, "devices" ones bound) advertises itself,
// takes the app's link and answers the frames written to it. Published dps go into the record and come
// back as the gadget's report.
package com.tuya.smart.android.hardware.ble;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.android.network.cloud.TuyaCloud;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Gadget record: {devId, mac, uuid (16 chars), name, productId, verSw ("major.minor"), authKey (32 chars),
 * dps {id: value}, schema [{id, property {type, range}}], bleKey (set by the app), runningVer (after an OTA, the
 * version of the image it runs; until then verSw)}. Frames, first byte the
 * command: 1 device info, 2 pair (key), 3 set key, 4 dps (packed), 6 status, 7 OTA start (size), 8 OTA data,
 * 9 OTA end. Answers: [command, 0 ok / 1 refused], [1, info block], [5, seq, packed dps] reports, and the
 * 4-byte OTA result AA 55 FF (1 ok, 2 failed). After an OTA the gadget restarts with the image (a firmware of
 * the cloud's "bleFirmware", whose version it then runs) and drops the link.
 */
public class BleGadgetStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onNotify(byte[] frame);

        void onDisconnected();
    }

    /** Advertises every gadget once to the scan callback (on the main looper). */
    public static void scan(final BluetoothAdapter.LeScanCallback callback) {
        for (final JSONObject gadget : gadgets()) {
            final byte[] record = advertisement(gadget);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(gadget.getString("mac")), -55, record);
                }
            });
        }
    }

    /** The link to the gadget at the address, or null when none is in range. */
    public static BleGadgetStandIn connect(String mac, Listener listener) {
        return find(mac) == null ? null : new BleGadgetStandIn(mac, listener);
    }

    private final String mac;
    private Listener listener;
    private ByteArrayOutputStream ota;
    private int otaSize;

    private BleGadgetStandIn(String mac, Listener listener) {
        this.mac = mac;
        this.listener = listener;
    }

    public void write(final byte[] frame) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                JSONObject gadget = find(mac);
                if (listener == null) {
                    return;
                }
                if (gadget == null) {
                    drop();
                    return;
                }
                answer(gadget, frame);
            }
        });
    }

    public void close() {
        listener = null;
    }

    private void answer(JSONObject gadget, byte[] frame) {
        byte[] body = Arrays.copyOfRange(frame, 1, frame.length);
        switch (frame[0]) {
            case 1:
                notify(concat(new byte[]{1}, info(gadget)));
                break;
            case 2:
                notify(new byte[]{2, (byte) (new String(body, StandardCharsets.US_ASCII).equals(gadget.getString("bleKey")) ? 0 : 1)});
                break;
            case 3:
                gadget.put("bleKey", new String(body, StandardCharsets.US_ASCII));
                notify(new byte[]{3, 0});
                break;
            case 4:
                List<String> ids = apply(gadget, body);
                notify(new byte[]{4, (byte) (ids == null ? 1 : 0)});
                if (ids != null) {
                    notify(report(gadget, body[0], ids));
                }
                break;
            case 6:
                notify(report(gadget, 0, new ArrayList<>(gadget.getJSONObject("dps").keySet())));
                break;
            case 7:
                otaSize = ((body[0] & 0xff) << 24) | ((body[1] & 0xff) << 16) | ((body[2] & 0xff) << 8) | (body[3] & 0xff);
                ota = new ByteArrayOutputStream();
                notify(new byte[]{7, 0});
                break;
            case 8:
                ota.write(body, 0, body.length);
                notify(new byte[]{8, 0});
                break;
            case 9:
                boolean ok = ota != null && ota.size() == otaSize;
                String image = ok ? new String(ota.toByteArray(), StandardCharsets.UTF_8) : null;
                ota = null;
                notify(new byte[]{(byte) 0xAA, 0x55, (byte) 0xFF, (byte) (ok ? 1 : 2)});
                if (ok) {
                    JSONObject firmware = TuyaCloud.getInstance().find("bleFirmware", "productId", gadget.getString("productId"));
                    if (firmware != null && image.equals(firmware.getString("image"))) {
                        gadget.put("runningVer", firmware.getString("version"));
                    }
                    drop();
                }
                break;
            default:
                notify(new byte[]{frame[0], 1});
        }
    }

    /** Takes the packed dps its schema has; null when one is unknown. */
    private static List<String> apply(JSONObject gadget, byte[] body) {
        List<String> ids = new ArrayList<>();
        for (int i = 1; i + 3 <= body.length; ) {
            String id = String.valueOf(body[i]);
            int len = body[i + 2] & 0xff;
            byte[] value = Arrays.copyOfRange(body, i + 3, i + 3 + len);
            JSONObject property = property(gadget, id);
            if (property == null) {
                return null;
            }
            Object decoded;
            switch (body[i + 1]) {
                case 1:
                    decoded = value[0] != 0;
                    break;
                case 2:
                    decoded = ((value[0] & 0xff) << 24) | ((value[1] & 0xff) << 16) | ((value[2] & 0xff) << 8) | (value[3] & 0xff);
                    break;
                case 4:
                    decoded = property.getJSONArray("range").get(value[0]);
                    break;
                default:
                    decoded = new String(value, StandardCharsets.US_ASCII);
            }
            gadget.getJSONObject("dps").put(id, decoded);
            ids.add(id);
            i += 3 + len;
        }
        return ids;
    }

    private static byte[] report(JSONObject gadget, int seq, List<String> ids) {
        int[] idArr = new int[ids.size()];
        int[] types = new int[ids.size()];
        int[] lens = new int[ids.size()];
        byte[][] data = new byte[ids.size()][];
        for (int i = 0; i < ids.size(); i++) {
            JSONObject property = property(gadget, ids.get(i));
            Object value = gadget.getJSONObject("dps").get(ids.get(i));
            idArr[i] = Integer.parseInt(ids.get(i));
            switch (property.getString("type")) {
                case "bool":
                    types[i] = 1;
                    data[i] = new byte[]{(byte) (Boolean.TRUE.equals(value) ? 1 : 0)};
                    break;
                case "value":
                    types[i] = 2;
                    int v = ((Number) value).intValue();
                    data[i] = new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
                    break;
                case "enum":
                    types[i] = 4;
                    data[i] = new byte[]{(byte) property.getJSONArray("range").indexOf(value)};
                    break;
                default:
                    types[i] = 3;
                    data[i] = String.valueOf(value).getBytes(StandardCharsets.US_ASCII);
            }
            lens[i] = data[i].length;
        }
        return concat(new byte[]{5}, BLEJniLib.getInstance().packDps(idArr, types, lens, data, seq));
    }

    /** Version (BCD), protocol version (BCD 2.0), flag, 6 random bytes, the 32-byte auth key. */
    private static byte[] info(JSONObject gadget) {
        String[] version = gadget.getString(gadget.containsKey("runningVer") ? "runningVer" : "verSw").split("\\.");
        byte[] block = new byte[43];
        block[0] = bcd(Integer.parseInt(version[0]));
        block[1] = bcd(Integer.parseInt(version[1]));
        block[2] = 0x02;
        block[4] = (byte) (gadget.getString("bleKey") == null ? 0 : 1);
        byte[] key = gadget.getString("authKey").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(key, 0, block, 11, Math.min(32, key.length));
        return block;
    }

    /** Flags, the 16-bit service UUID 0x01A2, its service data (bound flag, product id, uuid), the local name. */
    private static byte[] advertisement(JSONObject gadget) {
        byte[] pid = Arrays.copyOf(gadget.getString("productId").getBytes(StandardCharsets.US_ASCII), 8);
        byte[] uuid = Arrays.copyOf(gadget.getString("uuid").getBytes(StandardCharsets.US_ASCII), 16);
        byte[] name = gadget.getString("name").getBytes(StandardCharsets.US_ASCII);
        boolean bound = gadget.getString("ownerId") != null;
        return concat(new byte[]{2, 1, 6, 3, 3, (byte) 0xA2, 1, 28, 0x16, (byte) 0xA2, 1, (byte) (bound ? 1 : 0)},
                pid, uuid, new byte[]{(byte) (name.length + 1), 9}, name);
    }

    private static byte bcd(int n) {
        return (byte) (((n / 10) << 4) | (n % 10));
    }

    private static JSONObject property(JSONObject gadget, String id) {
        JSONArray schema = gadget.getJSONArray("schema");
        for (int i = 0; schema != null && i < schema.size(); i++) {
            if (id.equals(schema.getJSONObject(i).getString("id"))) {
                return schema.getJSONObject(i).getJSONObject("property");
            }
        }
        return null;
    }

    private void notify(final byte[] frame) {
        if (listener != null) {
            listener.onNotify(frame);
        }
    }

    private void drop() {
        final Listener l = listener;
        listener = null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onDisconnected();
            }
        });
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static JSONObject find(String mac) {
        for (JSONObject gadget : gadgets()) {
            if (gadget.getString("mac").equals(mac)) {
                return gadget;
            }
        }
        return null;
    }

    private static List<JSONObject> gadgets() {
        TuyaCloud cloud = TuyaCloud.getInstance();
        List<JSONObject> gadgets = new ArrayList<>();
        synchronized (cloud) {
            for (String key : new String[]{"bleGadgets", "devices"}) {
                for (Object o : cloud.list(key)) {
                    if (((Map) o).get("mac") != null) {
                        gadgets.add((JSONObject) o);
                    }
                }
            }
        }
        return gadgets;
    }
}
