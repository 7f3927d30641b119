/*
 * Tests two shortcut dialogs shown on a host activity, each built from a JSON bean that describes
 * one data point. Each confirmed command is recorded in the sent list as devId, dps and groupId
 * joined by spaces. The enum test taps one tag. The value test taps the step buttons and checks
 * that the values sent stay within the bean's min and max.
 */
package com.tuya.smart.home.white;

import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tuya.smart.home.R;
import com.tuya.smart.home.base.presenter.BaseShortcutPresent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTestBase;
import unnamed.EnumShortcutPresenter;
import unnamed.ValueShortcutPresenter;

import static org.junit.Assert.assertEquals;

public class ShortcutTest extends AppTestBase {
    /**
     * Holds one entry per onConfirm, in call order. JUnit builds a new instance for each test
     * method, so every test starts with an empty list.
     */
    private final List<String> sent = new ArrayList<>();

    private ValueShortcutPresenter valueDialog(int current) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The range is 10 to 30 in steps of 10; current need not be on a step, so a test can start
        // between steps, such as 25 or 15.
        String bean = "{\"devId\":\"lamp1\",\"groupId\":-1,\"dpId\":\"3\",\"name\":\"Brightness\",\"type\":\"value\",\"min\":10,\"max\":30,\"step\":10,\"curDpValue\":" + current + "}";
        ValueShortcutPresenter dialog = new ValueShortcutPresenter(host, bean, new BaseShortcutPresent.OnShortcutConfirmListener() {
            @Override
            public void onConfirm(String dps, String devId, long groupId) {
                sent.add(devId + " " + dps + " " + groupId);
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void anEnumTagSendsTheNewValueOnce() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String bean = "{\"devId\":\"lamp1\",\"groupId\":-1,\"dpId\":\"2\",\"name\":\"Mode\",\"type\":\"enum\",\"rangList\":[\"white\",\"colour\"],\"displayNameList\":[\"White\",\"Colour\"],\"curDpValue\":\"white\"}";
        new EnumShortcutPresenter(host, bean, new BaseShortcutPresent.OnShortcutConfirmListener() {
            @Override
            public void onConfirm(String dps, String devId, long groupId) {
                sent.add(devId + " " + dps + " " + groupId);
            }
        }).show();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.fbl_enum)).getChildAt(1).performClick();
        // The tag at index 1 is colour, so one tap sends dp 2 set to colour, with groupId -1 from
        // the bean.
        assertEquals("[lamp1 {\"2\":\"colour\"} -1]", sent.toString());
    }

    private static void tap(int id) {
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP at (0,0) is dispatched; the test relies on the button acting on the
        // release alone.
        ShadowDialog.getLatestDialog().findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void valueStepsStopAtTheRangeEnds() {
        // Trace: from 25, plus one step gives 35, which is held at max 30; a second tap also sends
        // 30. From 15, minus one step gives 5, which is held at min 10, giving the three entries
        // asserted below.
        valueDialog(25);
        tap(R.id.iv_add_small);
        tap(R.id.iv_add_small);
        valueDialog(15);
        tap(R.id.iv_sub_small);
        assertEquals("[lamp1 {\"3\":30} -1, lamp1 {\"3\":30} -1, lamp1 {\"3\":10} -1]", sent.toString());
    }
}
