/*
 * Shows one month as a 6-by-7 grid of day cells and lets the user pick a day that has recordings.
 * Every change of year, month, marked days or selection calls refresh, which rewrites each cell's
 * text, tag, enabled flag and colour from the shared fields. A click on an enabled cell goes to
 * choose, which stores the day, redraws, then tells the listener and then the handler.
 */
package com.tuya.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Month grid of day cells. Days that have recordings (added per month with addUsableDays as
 * yyyyMMdd strings) are marked and can be chosen; choosing one tells the listener and the handler.
 */
public class Calendar extends LinearLayout {
    private static final int MARKED = Color.rgb(33, 150, 243);
    private static final int SELECTED = Color.rgb(255, 152, 0);

    /**
     * Marked dates per month; refresh looks them up with CalendarManager's formatYearMonth and
     * formatDate, so callers' strings must use the same formats.
     */
    private final Map<String, List<String>> usableDays = new HashMap<>();
    private final List<TextView> cells = new ArrayList<>();
    /**
     * month runs 1 to 12; it becomes java.util.Calendar's 0-based month only when a date is built.
     */
    private int year, month;
    /**
     * Only a day of the month, so refresh highlights that number in whatever month is shown when
     * it is usable; 0 matches no cell.
     */
    private int selectedDay;
    private Handler mHandler;
    private OnChooseListener onChooseListener;

    public interface OnChooseListener {
        /**
         * isOverdue is true for a day after today, gap is the number of days from today to the
         * chosen day and which the index of its cell in the grid.
         */
        void onChoose(int year, int month, int day, boolean isOverdue, int gap, int which);
    }

    public Calendar(Context context) {
        this(context, null);
    }

    public Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        year = now.get(java.util.Calendar.YEAR);
        month = now.get(java.util.Calendar.MONTH) + 1;
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 16, 0, 16);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose((TextView) v);
                    }
                });
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                cells.add(cell);
            }
            addView(line);
        }
        refresh();
    }

    private void refresh() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so the grid starts on Sunday: a month whose first is a
        // Wednesday (4) gets offset 3, leaving cells 0 to 2 blank and putting day 1 in cell 3. Six
        // rows always suffice, since offset 6 plus 31 days ends at cell 36.
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        List<String> marked = usableDays.get(CalendarManager.formatYearMonth(year, month));
        for (int i = 0; i < cells.size(); i++) {
            TextView cell = cells.get(i);
            int day = i - offset + 1;
            boolean inMonth = day >= 1 && day <= days;
            boolean usable = inMonth && marked != null && marked.contains(CalendarManager.formatDate(year, month, day));
            cell.setText(inMonth ? String.valueOf(day) : "");
            cell.setTag(inMonth ? day : null);
            // Only usable cells are enabled, and disabled cells take no clicks, so choose only
            // ever reads a tag holding a day number.
            cell.setEnabled(usable);
            cell.setTextColor(day == selectedDay && usable ? SELECTED : usable ? MARKED : Color.GRAY);
        }
    }

    private void choose(TextView cell) {
        int day = (Integer) cell.getTag();
        selectedDay = day;
        refresh();
        java.util.Calendar chosen = java.util.Calendar.getInstance();
        chosen.clear();
        chosen.set(year, month - 1, day);
        long today = java.util.Calendar.getInstance().getTimeInMillis();
        // Milliseconds from now to the chosen day's midnight, divided by one day and truncated
        // toward zero: at 15:00, tomorrow is +9 h, so gap 0 and isOverdue true; yesterday is -39
        // h, so gap -1.
        int gap = (int) ((chosen.getTimeInMillis() - today) / (24L * 3600 * 1000));
        if (onChooseListener != null) {
            onChooseListener.onChoose(year, month, day, chosen.getTimeInMillis() > today, gap, cells.indexOf(cell));
        }
        // The handler, if set, gets an empty message with what 0, after the listener has run.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /** Marks the days (yyyyMMdd) of the month yearMonth (yyyyMM) that have recordings. */
    public void addUsableDays(String yearMonth, List<String> days) {
        // The list is copied, so later edits by the caller do not change the marks; a second call
        // for the same month replaces the first list.
        usableDays.put(yearMonth, new ArrayList<>(days));
        refresh();
    }

    public void setYear(int year) {
        this.year = year;
        refresh();
    }

    /**
     * No range check here: callers keep month in 1 to 12, as preMonth and nextMonth do by
     * wrapping.
     */
    public void setMonth(int month) {
        this.month = month;
        refresh();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getNowYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getNowMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getNowDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void preMonth() {
        if (month == 1) {
            year--;
            month = 12;
        } else {
            month--;
        }
        refresh();
    }

    public void nextMonth() {
        if (month == 12) {
            year++;
            month = 1;
        } else {
            month++;
        }
        refresh();
    }

    public void resetYearAndMonth(int year, int month) {
        this.year = year;
        this.month = month;
        refresh();
    }

    public void resetSelectCurrentDay() {
        // Clears the selection, since 0 is no cell's day.
        selectedDay = 0;
        refresh();
    }

    public void setmHandler(Handler handler) {
        mHandler = handler;
    }

    public void setOnChooseListener(OnChooseListener listener) {
        onChooseListener = listener;
    }
}
