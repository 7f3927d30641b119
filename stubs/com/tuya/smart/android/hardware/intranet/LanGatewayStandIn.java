// Stand-in for a gateway on the LAN (a device, not rebuilt): it announces itself on UDP, takes the
// app's TCP connection and answers its frames. A command's dps go into the device's state in the
// cloud stand-in and come back as the gateway's status report, as a real device reports them.
package com.tuya.smart.android.hardware.intranet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.common.ByteUtil;
import com.tuya.smart.common.ChecksumUtil;
import com.tuya.smart.common.PublishCodec;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public class LanGatewayStandIn {
    private static final String TAG = "LanGatewayStandIn";
    private static final String PV = "3.1";

    private final String gwId;
    private final String localKey;
    private final ServerSocket server;
    private volatile Socket client;

    /** Listens on this machine; port 0 takes a free one. A null local key makes an unencrypted gateway. */
    public LanGatewayStandIn(String gwId, String localKey, int port) throws IOException {
        this.gwId = gwId;
        this.localKey = localKey;
        // The server is bound to the loopback address only, so unlike a gateway on a real network,
        // which takes connections on its LAN address, this one can be reached only from the same
        // machine.
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, TAG);
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Sends the gateway's broadcast (its LAN description) to the app's LAN port on this machine. */
    public void announce(int lanPort) throws IOException {
        JSONObject gw = new JSONObject();
        gw.put("gwId", gwId);
        gw.put("ip", "127.0.0.1");
        gw.put("active", 2);
        gw.put("mode", 0);
        gw.put("encrypt", localKey != null);
        gw.put("version", PV);
        byte[] data = gw.toJSONString().getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), lanPort));
        }
    }

    /** The gateway goes away: it takes no connection any more, and the app's connection drops. */
    public void close() throws IOException {
        server.close();
        if (client != null) {
            client.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                client = socket;
                serve(socket);
            } catch (IOException e) {
                L.d(TAG, "connection: " + e);
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        while (true) {
            if (in.readInt() != ChecksumUtil.PREFIX) {
                continue;
            }
            int seq = in.readInt();
            int type = in.readInt();
            byte[] rest = new byte[in.readInt()];
            in.readFully(rest);
            String data = new String(Arrays.copyOf(rest, rest.length - 8), StandardCharsets.UTF_8);
            JSONObject device = TuyaCloud.getInstance().find("devices", "devId", gwId);
            if (type == FrameTypeEnum.CONTROL.getType()) {
                JSONObject command = decode(data);
                if (command == null || device == null) {
                    write(out, seq, type, 1, "");
                    continue;
                }
                JSONObject state = device.getJSONObject("dps");
                JSONObject report = new JSONObject(true);
                for (Map.Entry<String, Object> dp : command.getJSONObject("dps").entrySet()) {
                    if (dp.getValue() != null) {
                        state.put(dp.getKey(), dp.getValue());
                    }
                    report.put(dp.getKey(), state.get(dp.getKey()));
                }
                TuyaCloud.getInstance().recordReport(command.getString("devId"), report);
                write(out, seq, type, 0, "");
                write(out, 0, FrameTypeEnum.STATUS.getType(), 0, encode(command.getString("devId"), report, command.getIntValue("s")));
            } else if (type == FrameTypeEnum.DP_QUERY.getType() && device != null) {
                JSONObject answer = new JSONObject();
                answer.put("devId", gwId);
                answer.put("dps", device.getJSONObject("dps"));
                write(out, seq, type, 0, answer.toJSONString());
            } else {
                write(out, seq, type, device == null ? 1 : 0, "");
            }
        }
    }

    /** A command: plain JSON, or with a local key "3.1" + sign (16) + Base64 AES; null when the sign is wrong. */
    private JSONObject decode(String data) {
        if (localKey == null) {
            return JSON.parseObject(data);
        }
        String sign = data.substring(3, 19);
        String aes = data.substring(19);
        if (!sign.equals(PublishCodec.signHgwData(PV, aes, localKey))) {
            return null;
        }
        String json = PublishCodec.decryptText(aes, localKey);
        return json == null ? null : JSON.parseObject(json);
    }

    private String encode(String devId, JSONObject dps, int s) {
        JSONObject report = new JSONObject(true);
        report.put("devId", devId);
        report.put("dps", dps);
        report.put("s", s);
        if (localKey == null) {
            return report.toJSONString();
        }
        String aes = PublishCodec.encryptText(report.toJSONString(), localKey);
        return PV + PublishCodec.signHgwData(PV, aes, localKey) + aes;
    }

    private static synchronized void write(OutputStream out, int seq, int type, int code, String data) throws IOException {
        byte[] body = data.getBytes(StandardCharsets.UTF_8);
        byte[] head = ByteUtil.concat(ByteUtil.toBytes(ChecksumUtil.PREFIX), ByteUtil.toBytes(seq), ByteUtil.toBytes(type),
                ByteUtil.toBytes(body.length + 12), ByteUtil.toBytes(code), body);
        out.write(ByteUtil.concat(head, ByteUtil.toBytes(ChecksumUtil.checksum(head)), ByteUtil.toBytes(ChecksumUtil.SUFFIX)));
        out.flush();
    }
}
