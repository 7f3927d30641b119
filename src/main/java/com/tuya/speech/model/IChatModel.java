/*
 * Chat model contract: send text, start recording, cancel recognition.
 */
package com.tuya.speech.model;

public interface IChatModel {

    public void sendMessage(String str);

    public void startRecording();

    public void cancelRecognition();
}
