package com.tuya.smart.android.hardware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

/**
 * The callback a client of GwTransferService registers (the Java form of its AIDL interface, for
 * clients in the service's process): gateways coming up and going down, and the frames they send.
 */
public interface ITransferAidlInterface extends IInterface {

    String getAppId() throws RemoteException;

    void gwOn(HgwBean gw) throws RemoteException;

    void gwOff(HgwBean gw) throws RemoteException;

    void response(String gwId, String devId, int type, int seq, int code, String data) throws RemoteException;

    void responseByBinary(String gwId, String devId, int type, int seq, int code, byte[] data) throws RemoteException;

    void closeService() throws RemoteException;

    abstract class Stub extends Binder implements ITransferAidlInterface {
        private static final String DESCRIPTOR = "com.tuya.smart.android.hardware.ITransferAidlInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
