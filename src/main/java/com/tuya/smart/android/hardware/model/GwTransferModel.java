/*
 * startTCPService binds GwTransferService and opens one UDP socket, read by a daemon thread. Each
 * gateway parsed from a datagram and accepted by the filter goes to the service through addGw. The
 * service answers through the transfer stub, and every callback becomes an event bus post.
 * Queries, deletes and control commands go through the service field and give an empty list, null
 * or false while no service is registered. onDestroy unregisters, unbinds and closes the socket,
 * which ends the listener; a later startTCPService opens a new one.
 */
package com.tuya.smart.android.hardware.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.hardware.ITransferAidlInterface;
import com.tuya.smart.android.hardware.ITransferServiceAidlInterface;
import com.tuya.smart.android.hardware.api.IHardwareCheckCallback;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.event.HgwUpdateEventModel;
import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.service.GwTransferService;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.TuyaSmartUserManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds GwTransferService and listens for gateway broadcasts on the LAN (UDP, port from the system
 * property "sdk.lan.port", default 6666; each datagram is a gateway's HgwBean as JSON). A gateway
 * that passes the filter is handed to the service, which connects to it; what the service reports
 * is posted on the SDK's event bus as HgwUpdateEventModel and HgwResponseEventModel.
 */
public class GwTransferModel extends BaseModel implements ITransferModel {
    /**
     * Read each time startTCPService opens a socket, so it must be set before that call to take
     * effect.
     */
    public static final String LAN_PORT_PROPERTY = "sdk.lan.port";
    private static final String TAG = "GwTransferModel";

    /**
     * Set on the service connection callback and read on the listener thread, hence volatile. It
     * stays null until registerCallback succeeds, and again after a disconnect, closeService or
     * onDestroy.
     */
    private volatile ITransferServiceAidlInterface service;
    /**
     * A null filter lets every gateway that has an id through.
     */
    private volatile IHardwareCheckCallback filter;
    /**
     * Non-null while a listener thread owns a socket, which makes a second startTCPService skip
     * opening another one.
     */
    private volatile DatagramSocket udpSocket;
    private boolean bound;

    private final ITransferAidlInterface.Stub transfer = new ITransferAidlInterface.Stub() {
        @Override
        public String getAppId() {
            // onDestroy unregisters with this same package name, so the two must match.
            return mContext.getPackageName();
        }

        @Override
        public void gwOn(HgwBean gw) {
            TuyaSmartSdk.getEventBus().post(new HgwUpdateEventModel(gw, true));
        }

        @Override
        public void gwOff(HgwBean gw) {
            TuyaSmartSdk.getEventBus().post(new HgwUpdateEventModel(gw, false));
        }

        @Override
        public void response(String gwId, String devId, int type, int seq, int code, String data) {
            // Text frames carry their data as a String and leave the byte array null;
            // responseByBinary does the reverse.
            TuyaSmartSdk.getEventBus().post(new HgwResponseEventModel(new HResponse(gwId, devId, type, seq, code, data, null)));
        }

        @Override
        public void responseByBinary(String gwId, String devId, int type, int seq, int code, byte[] data) {
            TuyaSmartSdk.getEventBus().post(new HgwResponseEventModel(new HResponse(gwId, devId, type, seq, code, null, data)));
        }

        @Override
        public void closeService() {
            // Clearing bound lets the next checkServiceAndStart bind again.
            service = null;
            bound = false;
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ITransferServiceAidlInterface s = ITransferServiceAidlInterface.Stub.asInterface(binder);
            if (s == null) {
                return;
            }
            try {
                // The service is published only after registration succeeds. If registration
                // fails, the listener and the queries behave as if unbound.
                s.registerCallback(transfer);
                service = s;
            } catch (RemoteException e) {
                L.e(TAG, "register: " + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            // Clearing bound here lets the next checkServiceAndStart rebind.
            bound = false;
        }
    };

    public GwTransferModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void startTCPService() {
        // Binding comes first and runs even when the socket already exists. It returns at once
        // when already bound.
        checkServiceAndStart();
        if (udpSocket != null) {
            return;
        }
        try {
            // The socket is created unbound so that setReuseAddress can be applied before bind,
            // where it takes effect.
            DatagramSocket socket = new DatagramSocket(null);
            // the socket of a model just destroyed frees the port only once its listener has woken up
            socket.setReuseAddress(true);
            // Integer.getInteger falls back to 6666 when the property is missing or not a number.
            socket.bind(new InetSocketAddress(Integer.getInteger(LAN_PORT_PROPERTY, 6666)));
            udpSocket = socket;
        } catch (SocketException e) {
            L.e(TAG, "LAN port: " + e);
            // udpSocket stays null here, so a later call tries again.
            return;
        }
        // The thread keeps its own reference, so onDestroy nulling the field does not take the
        // socket away from a running loop.
        final DatagramSocket socket = udpSocket;
        Thread listener = new Thread(new Runnable() {
            @Override
            public void run() {
                listen(socket);
            }
        }, TAG);
        listener.setDaemon(true);
        listener.start();
    }

    private void listen(DatagramSocket socket) {
        // A datagram longer than 2048 bytes is cut to the buffer size. Only the first
        // packet.getLength() bytes are parsed, so leftover bytes from an earlier, longer datagram
        // are never read.
        byte[] buffer = new byte[2048];
        // When onDestroy closes the socket, receive throws, the catch logs it, and this check ends
        // the loop.
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                HgwBean gw = JSON.parseObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8), HgwBean.class);
                // Both volatile fields are read once per datagram, so the null check and the calls
                // see the same values.
                IHardwareCheckCallback check = filter;
                ITransferServiceAidlInterface s = service;
                // A gateway is dropped when it has no id, when no service is registered yet, or
                // when the filter rejects it.
                if (gw != null && gw.getGwId() != null && s != null && (check == null || check.check(gw))) {
                    s.addGw(gw);
                }
            } catch (Exception e) {
                // Malformed JSON, a filter exception and remote failures are only logged, and the
                // loop keeps listening.
                L.d(TAG, "LAN broadcast: " + e);
            }
        }
    }

    @Override
    public synchronized void checkServiceAndStart() {
        if (!bound && mContext != null) {
            bound = mContext.bindService(new Intent(mContext, GwTransferService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void setFilter(IHardwareCheckCallback callback) {
        filter = callback;
    }

    @Override
    public List<HgwBean> queryGw() {
        ITransferServiceAidlInterface s = service;
        try {
            // Gives an empty list instead of null both when unbound and when the remote call
            // fails.
            return s == null ? new ArrayList<HgwBean>() : s.queryGw();
        } catch (RemoteException e) {
            return new ArrayList<>();
        }
    }

    @Override
    public HgwBean getGw(String gwId) {
        ITransferServiceAidlInterface s = service;
        try {
            return s == null ? null : s.getGw(gwId);
        } catch (RemoteException e) {
            return null;
        }
    }

    @Override
    public void deleteGw(String gwId) {
        ITransferServiceAidlInterface s = service;
        try {
            if (s != null) {
                s.deleteGw(gwId);
            }
        } catch (RemoteException e) {
            L.e(TAG, "delete: " + e);
        }
    }

    @Override
    public boolean control(String gwId, String devId, int type, String data) {
        ITransferServiceAidlInterface s = service;
        // uid is null when no user is logged in.
        String uid = TuyaSmartUserManager.getInstance().isLogin() ? TuyaSmartUserManager.getInstance().getUser().getUid() : null;
        try {
            // False when unbound, when the remote call throws, or when the service itself refuses
            // the frame.
            return s != null && s.control(gwId, uid, devId, type, data);
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        ITransferServiceAidlInterface s = service;
        if (s != null) {
            try {
                // Unregistering comes before unbinding, while the binder is still usable.
                s.unRegisterCallback(transfer.getAppId());
            } catch (RemoteException e) {
                L.e(TAG, "unregister: " + e);
            }
        }
        if (bound) {
            mContext.unbindService(connection);
            bound = false;
        }
        service = null;
        // Closing the socket wakes the blocked receive, which lets the listener thread exit.
        if (udpSocket != null) {
            udpSocket.close();
            udpSocket = null;
        }
    }
}
