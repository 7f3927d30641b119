package com.tuya.speech.adapter;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the chat list: a new message fades in while the older ones slide aside, a
 * dropped message fades out, and a message whose content changes is redrawn in place without a
 * cross-fade.
 */
public class ChatItemAnimator extends DefaultItemAnimator {

    public ChatItemAnimator() {
        setSupportsChangeAnimations(false);
        setAddDuration(300L);
        setRemoveDuration(200L);
    }
}
