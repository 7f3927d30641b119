/*
 * Wraps one SpeechRecognizer that reports back to this object as its listener. startRecording
 * stamps the round's time and starts listening, and the callbacks turn into resultSuccess calls
 * with the MSG_ codes. Every text of a round, partial or final, carries that same time, and a
 * round ends with MSG_OVER from either onResults or onError.
 */
package com.tuya.speech.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

import java.util.ArrayList;

import unnamed.ChatMessageBean;

/**
 * Listens through the platform's speech recogniser and hands the presenter the volume, the end of
 * speech, each recognised text (partial ones too) and the end of the round.
 */
public class ChatModel extends BaseModel implements IChatModel, RecognitionListener {
    public static final int MSG_VOLUME = 1, MSG_WAIT_RECOGNIZE = 2, MSG_MESSAGE = 3, MSG_OVER = 4;

    private final SpeechRecognizer recognizer;
    private long utteranceTime;

    public ChatModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Created here and released in onDestroy, with no way to create it again in this model.
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(this);
    }

    /** Sends a recognised text to the chat as the message of the current utterance. */
    @Override
    public void sendMessage(String str) {
        resultSuccess(MSG_MESSAGE, new ChatMessageBean(utteranceTime, str));
    }

    @Override
    public void startRecording() {
        // Set before listening so every result of this round is tagged with the time the round
        // started.
        utteranceTime = System.currentTimeMillis();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // With partial results on, onPartialResults delivers interim texts while the user is still
        // speaking.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    @Override
    public void cancelRecognition() {
        recognizer.cancel();
    }

    private void sendFirst(Bundle results) {
        // Only the first candidate is sent; a missing bundle or an empty list sends nothing.
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (texts != null && !texts.isEmpty()) {
            sendMessage(texts.get(0));
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // The level is truncated toward zero, so 7.8 becomes 7.
        resultSuccess(MSG_VOLUME, (int) rmsdB);
    }

    @Override
    public void onEndOfSpeech() {
        resultSuccess(MSG_WAIT_RECOGNIZE, null);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        sendFirst(partialResults);
    }

    @Override
    public void onResults(Bundle results) {
        sendFirst(results);
        // The final text goes out before MSG_OVER, so the round's message is in place when the end
        // is reported.
        resultSuccess(MSG_OVER, null);
    }

    @Override
    public void onError(int error) {
        // Every error code ends the round the same way, without a message.
        resultSuccess(MSG_OVER, null);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onDestroy() {
        recognizer.destroy();
    }
}
