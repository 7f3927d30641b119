/*
 * Checks through Robolectric that the voice chat shows what the speech recognizer finally heard,
 * that it answers a denied microphone permission with a toast, and that the home header leaves the
 * weather empty for a user who has none. The chat tests drive the real activity, and the
 * recognizer is fired by hand through its shadow; the header test builds the header view on a bare
 * activity. Each test that starts the chat activity pauses and destroys it at its end.
 */
package com.tuya.speech;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.speech.activity.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import testsupport.AppTestBase;
import unnamed.HomeHeadViewManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice chat and the home header with the weather and the microphone. */
public class ChatActivityTest extends AppTestBase {

    /**
     * Wraps one phrase the way a recognizer result carries it: a one-element list under
     * RESULTS_RECOGNITION.
     */
    private static Bundle heard(String text) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return bundle;
    }

    @Test
    public void theChatShowsWhatWasRecognised() {
        // The permission is granted before setup so that the activity finds it while starting and
        // creates its recognizer; without it, getLatestSpeechRecognizer below would have nothing
        // to return.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        idle();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // A partial result, then end of speech, then the final result: the assertions below expect
        // only the final phrase to land in the chat, as one row.
        shadowOf(recognizer).triggerOnPartialResults(heard("turn on"));
        shadowOf(recognizer).triggerOnEndOfSpeech();
        shadowOf(recognizer).triggerOnResults(heard("turn on the lamp"));
        idle();
        RecyclerView chat = controller.get().findViewById(R.id.rv_chat);
        assertEquals(1, chat.getAdapter().getItemCount());
        // The row's view is itself the TextView, so child 0 is read directly.
        assertEquals("turn on the lamp", ((TextView) chat.getChildAt(0)).getText().toString());
        // After speech ends, the microphone bar is expected to be visible again.
        assertTrue(controller.get().findViewById(R.id.ll_mic).isShown());
        controller.pause().destroy();
    }

    @Test
    public void withoutTheMicrophoneTheChatSaysItCannotRecord() {
        // No permission is granted here, so the activity has to ask for it.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        idle();
        // The denied answer is handed straight to the callback, as the system would after the
        // permission dialog.
        controller.get().onRequestPermissionsResult(ChatActivity.EXTERNAL_AUDIO_REQ_CODE,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(controller.get().getString(R.string.pps_not_recording), ShadowToast.getTextOfLatestToast());
        controller.pause().destroy();
    }

    private static View header(Activity activity) {
        // The 0 is passed through unchanged; idle() lets the cloud answers that fill the header
        // run on the main looper before the view is read.
        View head = new HomeHeadViewManager(activity, 0).createView(LayoutInflater.from(activity), null, false);
        idle();
        return head;
    }

    @Test
    public void aUserWithoutWeatherSeesNone() {
        // The seed user u2 is the one this test expects to have no weather, so the text stays
        // empty.
        loginAs("u2");
        View head = header(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("", ((TextView) head.findViewById(R.id.tv_head_weather)).getText().toString());
    }
}
