package com.tuya.smart.android.hardware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

import java.util.List;

/**
 * What GwTransferService offers its clients (the Java form of its AIDL interface, for clients in
 * the service's process): the gateways it keeps a TCP connection to, and frames sent to them.
 */
public interface ITransferServiceAidlInterface extends IInterface {

    void registerCallback(ITransferAidlInterface transfer) throws RemoteException;

    void unRegisterCallback(String appId) throws RemoteException;

    void addGw(HgwBean gw) throws RemoteException;

    void deleteGw(String gwId) throws RemoteException;

    HgwBean getGw(String gwId) throws RemoteException;

    List<HgwBean> queryGw() throws RemoteException;

    boolean control(String gwId, String uid, String devId, int type, String data) throws RemoteException;

    boolean controlByBinary(String gwId, String uid, String devId, int type, byte[] data) throws RemoteException;

    String getServiceVersion() throws RemoteException;

    void closeService() throws RemoteException;

    abstract class Stub extends Binder implements ITransferServiceAidlInterface {
        private static final String DESCRIPTOR = "com.tuya.smart.android.hardware.ITransferServiceAidlInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder onServiceConnected hands over, or null. */
        public static ITransferServiceAidlInterface asInterface(IBinder binder) {
            return binder == null ? null : (ITransferServiceAidlInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
