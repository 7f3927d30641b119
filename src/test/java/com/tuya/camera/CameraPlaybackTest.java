/*
 * Robolectric tests of the camera panel's playback page. They cover four cases: the calendar marks
 * days with recordings and a chosen day plays, pauses and resumes; going back a month marks that
 * month's days; a day without recordings returns to live; a paused playback started again pauses
 * at the first tap. openLiveWithRecordingOn writes one recording into the camera's cloud record
 * before the panel opens, so each test picks the day that has footage. Views are found in the
 * pager through onPage and in the calendar dialog. Changes made on the player's thread are awaited
 * with waitFor.
 */
package com.tuya.camera;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.tuya.camera.activity.CameraPanelActivity;
import com.tuya.camera.widget.CalendarManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import unnamed.CameraPlayerManager;
import unnamed.ProgressDialogHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CameraPlaybackTest extends CameraTestSupport {

    /**
     * Scans the calendar's rows and cells for the cell whose text is the day number, and fails the
     * test if none has it. The first match wins, so a day number shown twice returns the earlier
     * cell.
     */
    private static TextView dayCell(ViewGroup calendar, int day) {
        for (int r = 0; r < calendar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                if (String.valueOf(day).equals(cell.getText().toString())) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no day " + day);
    }

    /**
     * Started by openLiveWithRecordingOn and destroyed at the end of each test.
     */
    private ActivityController<CameraPanelActivity> controller;

    /** Gives the camera one recording, all that day (yyyyMMdd), and opens its panel from home, live. */
    private CameraPanelActivity openLiveWithRecordingOn(String day) throws InterruptedException {
        loginAs("u1");
        grantStorageAndMicrophone();
        // Replaces the camera's records with one day key holding one span, 000000-235959, covering
        // the whole day.
        camera().getJSONObject("camera").put("records", new JSONObject().fluentPut(day, new JSONArray().fluentAdd("000000-235959")));
        controller = Robolectric.buildActivity(CameraPanelActivity.class, panelIntentFromHome()).setup();
        // The panel is ready when the player previews and the loading dialog has closed.
        waitFor(() -> CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPreviewing() && !ProgressDialogHelper.isShowing());
        return controller.get();
    }

    /** Taps the playback page's calendar button: the calendar dialog once it shows. */
    private static Dialog openCalendar(ViewGroup pager) throws InterruptedException {
        // Clicks the calendar button bt_camera_data, found through onPage.
        onPage(pager, R.id.bt_camera_play, R.id.bt_camera_data).performClick();
        // The dialog appears later, so it is polled until it shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theCalendarMarksRecordedDaysAndADayPlaysPausesAndResumes() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH);
        // A day in the same month without recordings: 1, or 2 when today is the 1st.
        int other = day == 1 ? 2 : 1;
        // The recording is put on today, formatted by CalendarManager.formatDate with a month from
        // 1 to 12.
        CameraPanelActivity activity = openLiveWithRecordingOn(CalendarManager.formatDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, day));

        ViewGroup pager = activity.findViewById(R.id.pager);
        Dialog calendarDialog = openCalendar(pager);
        ViewGroup calendar = calendarDialog.findViewById(R.id.id_calendar);
        // Only the recorded day's cell is enabled.
        assertTrue(dayCell(calendar, day).isEnabled());
        assertFalse(dayCell(calendar, other).isEnabled());

        dayCell(calendar, day).performClick();
        // the player's state changes on its thread before the screen hears of it (loading ends)
        waitFor(() -> CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPlaybacking() && !ProgressDialogHelper.isShowing());
        // Playback replaces the live preview and shows the time ruler.
        assertFalse(CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPreviewing());
        View ruler = activity.findViewById(R.id.hss_time);
        assertEquals(View.VISIBLE, ruler.getVisibility());

        View play = onPage(pager, R.id.bt_camera_play, R.id.bt_camera_play);
        // The play button is selected while playing. Two taps pause and then resume, each awaited
        // as the state comes back from the player.
        waitFor(() -> play.isSelected());
        play.performClick();
        waitFor(() -> !play.isSelected());
        play.performClick();
        waitFor(() -> play.isSelected());
        controller.pause().destroy();
    }

    /** The first day of last month. */
    private static Calendar lastMonth() {
        Calendar lastMonth = Calendar.getInstance();
        // Day 1 is set before a month is subtracted, so the result is the first of the previous
        // month; from the 31st of a month it is still the 1st of the month before.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.MONTH, -1);
        return lastMonth;
    }

    @Test
    public void goingBackAMonthMarksTheRecordingsOfTheMonthShown() throws InterruptedException {
        Calendar lastMonth = lastMonth();
        int year = lastMonth.get(Calendar.YEAR), month = lastMonth.get(Calendar.MONTH) + 1;
        CameraPanelActivity activity = openLiveWithRecordingOn(CalendarManager.formatDate(year, month, 18));

        Dialog calendarDialog = openCalendar((ViewGroup) activity.findViewById(R.id.pager));
        ViewGroup calendar = calendarDialog.findViewById(R.id.id_calendar);
        // The calendar opens on the current month, whose 18th has no recording.
        assertFalse(dayCell(calendar, 18).isEnabled());
        calendarDialog.findViewById(R.id.btn_left).performClick();
        // btn_left moves to last month, whose title joins the year and the unpadded month with a
        // full-width dash.
        assertEquals(year + "－" + month, ((TextView) calendarDialog.findViewById(R.id.id_tv_year_month)).getText().toString());
        // That month's marks appear later, so day 18 is polled until enabled; day 17 stays off.
        waitFor(() -> dayCell(calendar, 18).isEnabled());
        assertFalse(dayCell(calendar, 17).isEnabled());
        controller.pause().destroy();
    }

    @Test
    public void thePlaybackTabOnADayWithoutRecordingsSaysSoAndGoesBackToLive() throws InterruptedException {
        Calendar lastMonth = lastMonth();
        CameraPanelActivity activity = openLiveWithRecordingOn(CalendarManager.formatDate(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH) + 1, 18));

        ViewPager pager = activity.findViewById(R.id.pager);
        // Page 1 is the playback page. Today has no recording, so a not-found toast shows and the
        // pager returns to page 0 with the live preview.
        pager.setCurrentItem(1);
        waitFor(() -> activity.getString(R.string.pps_record_notfound).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        waitFor(() -> pager.getCurrentItem() == 0 && !ProgressDialogHelper.isShowing());
        assertTrue(CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPreviewing());
        controller.pause().destroy();
    }

    /** A paused playback left for live and started again pauses at the first tap (it was resumed instead). */
    @Test
    public void aPlaybackStartedAgainAfterAPausePausesAtTheFirstTap() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        CameraPanelActivity activity = openLiveWithRecordingOn(CalendarManager.formatDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)));
        ViewPager pager = activity.findViewById(R.id.pager);
        // The playback page's play button, kept to watch its selected state across page changes.
        View play = onPage(pager, R.id.bt_camera_play, R.id.bt_camera_play);
        pager.setCurrentItem(1);
        // Opening the playback page plays today's recording, and the first tap pauses it.
        waitFor(() -> play.isSelected() && !ProgressDialogHelper.isShowing());
        play.performClick();
        waitFor(() -> !play.isSelected());
        // Back to live, then to playback again: the new playback must be playing, so the next tap
        // pauses it.
        pager.setCurrentItem(0);
        waitFor(() -> CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPreviewing() && !ProgressDialogHelper.isShowing());
        pager.setCurrentItem(1);
        waitFor(() -> play.isSelected() && !ProgressDialogHelper.isShowing());
        play.performClick();
        waitFor(() -> !play.isSelected());
        controller.pause().destroy();
    }
}
