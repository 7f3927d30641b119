/*
 * View contract for a chat screen: it shows, updates and trims message beans by id and count, and
 * animates the listening, volume and waiting states.
 */
package com.tuya.speech.view;

import unnamed.ChatMessageBean;

public interface IChatView {

    public boolean isShowMessageContain(long messageId);

    public void updateMessage(ChatMessageBean message);

    public void addMessage(ChatMessageBean message);

    public int getMessageShownCount();

    public void removeOldMessage();

    public void startListening();

    public void overListening();

    public void updateVolumeAni(int volume);

    public void showWaitRecognizeAni();
}
