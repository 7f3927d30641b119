/*
 * Paho MQTT callback that connects client events to the local connection manager. When the
 * connection is lost, it logs the cause chain as text and uploads it. If the manager still marks
 * itself connected, it then sets the state to disconnected and reconnects. Arriving messages are
 * passed to `DeviceEventSender.mqttArrived`, and delivery completion is only logged.
 */
package com.tuya.smart.android.device.mqtt;

import android.content.Context;

import com.tuya.smart.android.common.business.CommonBusiness;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.common.LocalConnectionManager;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class TuyaMqttCallback implements MqttCallback {
    public static final String TAG = "TuyaMqttCallbackggg";
    private Context context;
    private LocalConnectionManager mMqttModel;


    public TuyaMqttCallback(Context context, LocalConnectionManager mqttModel) {
        this.context = context;
        mMqttModel = mqttModel;
    }


    @Override
    public void connectionLost(Throwable cause) {
        if (cause == null) {
            L.d(TAG, "connectionLost");
        } else {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // Each cause in the chain is printed into one buffer, so the uploaded text includes
            // the nested causes.
            while (cause != null) {
                cause.printStackTrace(printWriter);

                cause = cause.getCause();
            }
            printWriter.close();
            L.d(TAG, "connectionLost exception: " + writer.toString());
            CommonBusiness businesss = new CommonBusiness();
            // The collected trace text is sent through `CommonBusiness.updateLog`.
            businesss.updateLog(writer.toString(), null);


        }

        // The reconnect path runs only while the connected flag is true. The status is set to
        // `DISCONNECTED` and the connecting flag is cleared before `reconnect`, so the manager's
        // state reflects the loss when reconnect starts.
        if (mMqttModel.getConnectedFlag().get()) {
            mMqttModel.getConnection().changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
            mMqttModel.getConnectingFlag().set(false);
            mMqttModel.reconnect();
        }

    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        if (L.getLogStatus()) {
            // The payload is decoded with the platform default charset, and only when logging is
            // on, so no string is built otherwise.
            L.d(TAG, "messageArrived : " + new String(message.getPayload()));
        }

        DeviceEventSender.mqttArrived(topic, message);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        L.d(TAG, "deliveryComplete");
    }

}
