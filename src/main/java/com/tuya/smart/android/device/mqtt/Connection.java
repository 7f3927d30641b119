/*
 * Wraps one paho MqttClient that keeps in-flight message state in memory only, plus a link status
 * flag. The status changes only when a caller sets it; nothing in this class updates it.
 */
package com.tuya.smart.android.device.mqtt;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * One paho client to the broker and the state of its link.
 */
public class Connection {

    public enum ConnectionStatus {
        CONNECTING, CONNECTED, DISCONNECTED
    }

    private final MqttClient client;
    /**
     * Volatile so that a status set on one thread is seen by readers on others. It reads
     * DISCONNECTED until a caller reports otherwise.
     */
    private volatile ConnectionStatus status = ConnectionStatus.DISCONNECTED;

    public Connection(String serverUri, String clientId) throws MqttException {
        client = new MqttClient(serverUri, clientId, new MemoryPersistence());
    }

    public MqttClient getClient() {
        return client;
    }

    public ConnectionStatus getConnectionStatus() {
        return status;
    }

    public void changeConnectionStatus(ConnectionStatus status) {
        this.status = status;
    }
}
