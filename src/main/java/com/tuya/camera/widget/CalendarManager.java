/*
 * Wraps a custom Calendar view in a transparent, title-less dialog for picking a day within a
 * start to end month range, and offers static helpers for yyyyMMdd date strings and HHmmss times.
 * The constructor only inflates the layout, so setupCalendar must run before show: it sets the
 * displayed month, marks the days that have data and builds the dialog the first time. The arrow
 * buttons page the month, refresh arrow visibility and the title, and tell the listener.
 * Cancelling the dialog, or any message reaching the handler given to the Calendar, returns the
 * view to the month shown at first setup.
 */
package com.tuya.camera.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.camera.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CalendarManager {

    /**
     * Created once in initDialog; until setupCalendar has run it stays null, so show does nothing
     * and isDialogShowing reports false.
     */
    private Dialog dialog = null;
    private Context context;
    private View calendarView;
    private TextView yearMonthText;
    private ImageView leftButton, rightButton;
    private Calendar calendar;
    /**
     * Month displayed when the dialog was first built; resetToInitMonth always returns to it.
     */
    private int initYear, initMonth;
    /**
     * Month last written to the title by updateTitle; the arrow handlers pass these values to the
     * listener.
     */
    private int selectedYear, selectedMonth;
    private Handler handler;
    /**
     * Bounds of the navigable range, replaced on every setupCalendar call and read again by each
     * arrow click.
     */
    private String startDate, endDate;
    private OnCalenderOperateListener operateListener;

    public CalendarManager(Context context) {
        this.context = context;
        initView(context);
    }

    public void resetSelectedDay() {
        if (calendar != null) {
            calendar.resetSelectCurrentDay();
        }
    }

    public interface OnCalenderOperateListener {
        void onCancel2();

        void onPreMonth(int year, int month);

        void onNextMonth(int year, int month);
    }

    public void setOperateListener(OnCalenderOperateListener mOnCalenderOperateListener) {
        operateListener = mOnCalenderOperateListener;
    }

    private void initView(Context context) {
        calendarView = View.inflate(context, R.layout.layout_calendar_view, null);
        calendar = (Calendar) calendarView.findViewById(R.id.id_calendar);
    }

    /**
     * Year and month are set before initDialog so the first call records them as the initial
     * month; on later calls the title and arrow states are not refreshed here, only the month,
     * data days and range bounds change.
     */
    public void setupCalendar(String start, String end, int curYear, int curMonth, Map<String, List<String>> hasDataDaysMap) {
        calendar.setYear(curYear);
        calendar.setMonth(curMonth);
        addHasDataDays(hasDataDaysMap);
        initDialog(start, end);
    }

    /**
     * Hands each key with its list to Calendar.addUsableDays; an empty map changes nothing and a
     * null map throws NullPointerException.
     */
    public void addHasDataDays(Map<String, List<String>> hasDataDaysMap) {
        Iterator<Map.Entry<String, List<String>>> iter = hasDataDaysMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, List<String>> entry = iter.next();
            calendar.addUsableDays(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The getCurrent methods read the Calendar's getNow values, which are kept apart from the
     * displayed month read through getYear and getMonth.
     */
    public int getCurrentMonth() {
        return calendar.getNowMonth();
    }


    public int getCurrentYear() {
        return calendar.getNowYear();
    }


    public int getCurrentDay() {
        return calendar.getNowDay();
    }

    /**
     * The range bounds are stored on every call; everything inside the null check runs once, so
     * the handler and click listeners are attached a single time.
     */
    private void initDialog(String start, String end) {
        startDate = start;
        endDate = end;
        if (dialog == null) {
            initYear = calendar.getYear();
            initMonth = calendar.getMonth();
            yearMonthText = (TextView) calendarView.findViewById(R.id.id_tv_year_month);
            leftButton = (ImageView) calendarView.findViewById(R.id.btn_left);
            rightButton = (ImageView) calendarView.findViewById(R.id.btn_right);
            // The no-argument Handler binds to the Looper of the thread that first calls
            // setupCalendar, which therefore needs one, normally the main thread.
            handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (dialog != null) {
                        dialog.dismiss();
                        resetToInitMonth();
                    }
                }

            };
            calendar.setmHandler(handler);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendar.preMonth();
                    // The listener runs before updateTitle, so it receives the month shown until
                    // now and loads the one before it.
                    updateArrowVisibility(startDate, endDate);
                    if (operateListener != null) {
                        operateListener.onPreMonth(selectedYear, selectedMonth);
                    }
                    updateTitle();
                }
            });
            // Mirrors the left arrow: the listener gets the month shown before the step, and the
            // title catches up afterwards.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendar.nextMonth();
                    updateArrowVisibility(startDate, endDate);
                    if (operateListener != null) {
                        operateListener.onNextMonth(selectedYear, selectedMonth);
                    }
                    updateTitle();
                }
            });
            // Title and arrows first reflect the month set by setupCalendar before the dialog
            // exists.
            updateTitle();
            updateArrowVisibility(start, end);
            dialog = new Dialog(context, R.style.calenderDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(calendarView);
            // Back press or a touch outside cancels the dialog; the view returns to the initial
            // month before the listener hears onCancel2.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    resetToInitMonth();
                    if (operateListener != null) {
                        operateListener.onCancel2();
                    }
                }
            });
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    public void setOnChooseListener(Calendar.OnChooseListener listener) {
        calendar.setOnChooseListener(listener);
    }

    /**
     * Restores the recorded month and refreshes title and arrows to match; startDate and endDate
     * must already be set, or updateArrowVisibility fails on a null string.
     */
    public void resetToInitMonth() {
        if (calendar != null) {
            calendar.resetYearAndMonth(initYear, initMonth);
        }
        updateTitle();
        updateArrowVisibility(startDate, endDate);
        calendar.invalidate();
    }

    /**
     * invalidate makes the Calendar redraw with the latest data days before the dialog appears.
     */
    public void show() {
        if (dialog != null) {
            calendar.invalidate();
            dialog.show();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * Caches the displayed month and shows it as year, a full-width dash and the month without
     * zero padding.
     */
    private void updateTitle() {
        selectedYear = calendar.getYear();
        selectedMonth = calendar.getMonth();
        yearMonthText.setText(selectedYear + "－" + selectedMonth);
    }

    // Dates are "yyyyMM..." strings; hides the arrow that would leave the [start, end] month range
    private void updateArrowVisibility(String start, String end) {
        // A bound shorter than six characters or not made of digits throws
        // StringIndexOutOfBoundsException or NumberFormatException.
        int startYear = Integer.parseInt(start.substring(0, 4).toString());
        int endYear = Integer.parseInt(end.substring(0, 4).toString());
        int minmonth = Integer.parseInt(start.substring(4, 6).toString());
        int maxmonth = Integer.parseInt(end.substring(4, 6).toString());

        int curMonth = calendar.getMonth();
        int curYear = calendar.getYear();

        // Months compare as year*12+month, e.g. start 200005 gives 2000*12+5 = 24005; at or before
        // that month the left arrow hides, and if start and end are the same month the right one
        // hides too.
        if (curYear * 12 + curMonth <= startYear * 12 + minmonth) {
            rightButton.setVisibility(curYear * 12 + curMonth >= endYear * 12 + maxmonth ? View.GONE : View.VISIBLE);
            leftButton.setVisibility(View.GONE);
        } else if (curYear * 12 + curMonth >= endYear * 12 + maxmonth) {
            rightButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds yyyyMMdd from the Calendar's getNow values, padding month and day, e.g. year 2000,
     * month 3, day 7 gives 20000307.
     */
    public String getCurrentDateString() {
        String tempStr = calendar.getNowMonth() < 10 ? "0" + calendar.getNowMonth() : "" + calendar.getNowMonth();

        String temp = calendar.getNowDay() < 10 ? "0" + calendar.getNowDay() : "" + calendar.getNowDay();

        return calendar.getNowYear() + tempStr + temp;
    }

    /**
     * These parsers read yyyyMMdd from the right: day is the last two characters, month the two
     * before, and year whatever precedes them, so 20000307 yields 2000, 3 and 7; strings under
     * four characters throw StringIndexOutOfBoundsException.
     */
    public static int parseDay(String dayString) {
        String day = dayString.substring(dayString.length() - 2, dayString.length());
        return Integer.valueOf(day);
    }

    public static int parseMonth(String dayString) {
        String month = dayString.substring(dayString.length() - 4, dayString.length() - 2);
        return Integer.valueOf(month);
    }

    public static int parseYear(String dayString) {
        String year = dayString.substring(0, dayString.length() - 4);
        return Integer.valueOf(year);
    }

    /**
     * Inverse of the parsers: year unpadded, then month and day each padded to two digits.
     */
    public static String formatDate(int year, int month, int day) {
        StringBuilder dayBuilder = new StringBuilder();
        dayBuilder.append(formatYearMonth(year, month));

        if (day < 10) {
            dayBuilder.append("0");
        }
        dayBuilder.append(String.valueOf(day));
        return dayBuilder.toString();
    }

    public static String formatYearMonth(int year, int month) {
        StringBuilder yearMonth = new StringBuilder();
        yearMonth.append(String.valueOf(year));
        if (month < 10) {
            yearMonth.append("0");
        }
        yearMonth.append(String.valueOf(month));
        return yearMonth.toString();
    }

    /**
     * Turns fractional hours into HHmm00, truncating minutes: 9.5 gives 0.5*60 = 30 and 093000,
     * while 13.99 gives 59.4 and 135900; seconds are always 00.
     */
    public static String formatTime(float time) {
        StringBuilder timeString = new StringBuilder();
        int hour = (int) time;
        if (hour < 10) {
            timeString.append("0");
        }
        timeString.append(String.valueOf(hour));
        float minuteF = time - hour;
        int minute = (int) (minuteF * 60);
        if (minute < 10) {
            timeString.append("0");
        }
        timeString.append(String.valueOf(minute));
        timeString.append("00");

        return timeString.toString();
    }
}
