/*
 * run is meant for its own thread. It connects with a 5 second timeout, reports the gateway
 * online, then loops reading frames, checking their checksum and handing each to the callback as
 * text or binary according to the gateway's version. Whichever way it exits, it tears the
 * connection down and reports the gateway offline. control queues writes on a single writer
 * thread, so frames go out in call order. onDestroy may be called from any thread: closing the
 * socket unblocks the pending read.
 */
package com.tuya.smart.android.hardware.service;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.common.ByteUtil;
import com.tuya.smart.common.ChecksumUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The TCP connection to one gateway, at the address its LAN broadcast gave and the gateway port
 * (system property "sdk.gateway.port", default 6668). Runs until the gateway closes it or
 * onDestroy; frames it reads go to the callback (see ChecksumUtil for the frame).
 */
public class TCPConnect implements Runnable {
    public static final String PORT_PROPERTY = "sdk.gateway.port";
    private static final String TAG = "TCPConnect";

    private final HgwBean gw;
    private final IGwTransferCallback callback;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile boolean destroyed;

    public TCPConnect(HgwBean gw, IGwTransferCallback callback) {
        this.gw = gw;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Socket s = new Socket();
            // The socket is published before connecting, so an onDestroy during connect closes it
            // and aborts the attempt.
            socket = s;
            s.connect(new InetSocketAddress(gw.getIp(), Integer.getInteger(PORT_PROPERTY, 6668)), 5000);
            // Returning here still runs finally, which reports the gateway offline.
            if (destroyed) {
                return;
            }
            callback.onGwOnlineChanged(gw.getGwId(), true);
            DataInputStream in = new DataInputStream(s.getInputStream());
            // Decided once per connection from the version the broadcast carried.
            boolean binary = TuyaUtil.checkHgwVersion(gw.getVersion(), 3.2f);
            while (!destroyed) {
                // On a mismatch it reads the next 4 bytes, resyncing one int at a time.
                if (in.readInt() != ChecksumUtil.PREFIX) {
                    continue;
                }
                int seq = in.readInt();
                int type = in.readInt();
                byte[] rest = new byte[in.readInt()];
                in.readFully(rest);
                // rest holds the code (4 bytes), the data, the checksum (4 bytes) and 4 more
                // unread bytes. For rest.length 20: dataEnd is 12, the data is bytes 4 to 11, and
                // the checksum is bytes 12 to 15. Math.max keeps the copy length from going
                // negative when rest is shorter than 8.
                int dataEnd = rest.length - 8;
                byte[] head = ByteUtil.concat(ByteUtil.toBytes(ChecksumUtil.PREFIX), ByteUtil.toBytes(seq),
                        ByteUtil.toBytes(type), ByteUtil.toBytes(rest.length), Arrays.copyOf(rest, Math.max(dataEnd, 0)));
                // The checksum covers the header and rest up to dataEnd. Frames too short to hold
                // a code are rejected.
                if (dataEnd < 4 || ChecksumUtil.checksum(head) != ByteUtil.toInt(rest, dataEnd)) {
                    L.d(TAG, "bad frame from " + gw.getGwId());
                    continue;
                }
                int code = ByteUtil.toInt(rest, 0);
                byte[] data = Arrays.copyOfRange(rest, 4, dataEnd);
                // Both forms use the gateway id as the device id.
                if (binary) {
                    callback.onResult3_2(new HResponse(gw.getGwId(), gw.getGwId(), type, seq, code, null, data));
                } else {
                    callback.onResult(new HResponse(gw.getGwId(), gw.getGwId(), type, seq, code, new String(data, StandardCharsets.UTF_8), null));
                }
            }
        } catch (IOException e) {
            L.d(TAG, gw.getGwId() + " closed: " + e);
        } finally {
            // On every exit, including a failed connect, the connection is torn down and offline
            // is reported.
            onDestroy();
            callback.onGwOnlineChanged(gw.getGwId(), false);
        }
    }

    /** Sends a frame, off the caller's thread. */
    public void control(final byte[] payload) {
        // After destroy, no further writes are queued.
        if (destroyed) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // socket is null until run starts, so that case is caught along with write
                    // errors.
                    OutputStream out = socket.getOutputStream();
                    out.write(payload);
                    out.flush();
                } catch (IOException | NullPointerException e) {
                    L.d(TAG, "send to " + gw.getGwId() + ": " + e);
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        // shutdown lets writes already queued run but accepts no new ones.
        writer.shutdown();
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                L.d(TAG, "close: " + e);
            }
        }
    }
}
