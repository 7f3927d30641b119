/*
 * Covers the message center and the feedback flow against TuyaCloud's stored data. The message
 * test lays out the RecyclerView by hand so its rows exist as children, then selects and deletes
 * one. The feedback tests follow the chain of started intents from the type chooser to the add
 * screen and then to the thread list. Each next activity is built from the intent the previous one
 * started, and the conversation list is checked last.
 */
package com.tuya.smart.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.personal.base.activity.FeedbackActivity;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.base.activity.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestBase;
import unnamed.FeedbackNavigator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageFeedbackTest extends AppTestBase {

    /**
     * RecyclerView creates child views only once it is measured and laid out. This gives it a
     * fixed 1080 by 4000 pixel area, enough room for the rows these tests expect.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Reads the text of one TextView inside a row view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messageCenterListsAndDeletesMessages() {
        loginAs("u1");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.list_message);
        layout(list);
        // The logged-in user starts with two messages on screen.
        assertEquals(2, list.getChildCount());
        assertEquals("Welcome to your smart home", text(list.getChildAt(0), R.id.tv_message_title));

        Toolbar toolbar = activity.findViewById(R.id.toolbar_top_view);
        // The menu action turns on selection mode. The list is then laid out again so the rows
        // show their choose boxes before the first one is clicked.
        toolbar.getMenu().performIdentifierAction(R.id.action_msg_select, 0);
        layout(list);
        list.getChildAt(0).findViewById(R.id.iv_choose).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        idle();
        // Laying out again after the delete makes the children reflect the new adapter contents.
        layout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("Bob shared a device with you", text(list.getChildAt(0), R.id.tv_message_title));
        // The screen drops the row, while the cloud's messages list still holds both entries.
        assertEquals(2, TuyaCloud.getInstance().list("messages").size());
    }

    @Test
    public void feedbackIsAddedThenListed() {
        loginAs("u1");
        ChooseFeedbackTypeActivity types = Robolectric.buildActivity(ChooseFeedbackTypeActivity.class).setup().get();
        idle();
        ListView typeList = types.findViewById(R.id.lv_feedback_type);
        // The item at index 1 carries four leading spaces in its text, so the assertion must match
        // them exactly.
        assertEquals("    Pairing a device", typeList.getAdapter().getItem(1));
        shadowOf(typeList).performItemClick(1);

        // Building the add screen from the started intent carries over the extras the chooser set.
        Intent addIntent = shadowOf(types).getNextStartedActivity();
        AddFeedbackActivity add = Robolectric.buildActivity(AddFeedbackActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_feedback)).setText("The lamp won't pair");
        add.findViewById(R.id.tv_feedback_submit).performClick();
        idle();

        Intent listIntent = shadowOf(add).getNextStartedActivity();
        // Submitting starts the thread list for that feedback.
        assertEquals(FeedbackListActivity.class.getName(), listIntent.getComponent().getClassName());
        FeedbackListActivity thread = Robolectric.buildActivity(FeedbackListActivity.class, listIntent).setup().get();
        idle();
        assertEquals("The lamp won't pair", ((ListView) thread.findViewById(R.id.lv_feedback_msg)).getAdapter().getItem(0));

        FeedbackActivity talks = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        idle();
        // The conversation list labels the entry with its type name, a colon and then the text.
        assertEquals("Pairing a device: The lamp won't pair", ((ListView) talks.findViewById(R.id.lv_feedback)).getAdapter().getItem(0));
    }

    /** Feedback on a device (from its more menu) is a conversation that the feedback list names after the device. */
    @Test
    public void aDevicesFeedbackIsListedUnderTheDevicesName() {
        loginAs("u1");
        FeedbackActivity talks = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Opening feedback for the device id lamp1 starts the add screen, which is built from that
        // started intent.
        FeedbackNavigator.openFeedback(talks, "lamp1");
        AddFeedbackActivity add = Robolectric.buildActivity(AddFeedbackActivity.class, shadowOf(talks).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_feedback)).setText("It flickers");
        add.findViewById(R.id.tv_feedback_submit).performClick();
        idle();
        talks = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        idle();
        // This entry is labelled with the device's name instead of a feedback type.
        assertEquals("Desk lamp: It flickers", ((ListView) talks.findViewById(R.id.lv_feedback)).getAdapter().getItem(0));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        loginAs("u1");
        // The extras the chooser would set are supplied by hand: hdId, hdType and the screen the
        // user came from.
        Intent intent = new Intent().putExtra("hdId", "app").putExtra("hdType", 2).putExtra("extra_from", "from_feedback_list");
        AddFeedbackActivity add = Robolectric.buildActivity(AddFeedbackActivity.class, intent).setup().get();
        add.findViewById(R.id.tv_feedback_submit).performClick();
        idle();
        // Submitting with no text shows a toast and stores no feedback.
        assertEquals("content is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TuyaCloud.getInstance().list("feedbacks").size());
    }
}
