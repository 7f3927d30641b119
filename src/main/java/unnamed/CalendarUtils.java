package unnamed;

import android.util.Log;

import java.util.Calendar;

/**
 * Holds one shared Calendar that all methods read and move; its state is global and not
 * thread-safe.
 */
public class CalendarUtils {

    private static Calendar calendar = Calendar.getInstance();

    /**
     * These "today" values are captured once, at class load, and do not change if the app runs
     * past midnight.
     */
    private static int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
    private static int todayMonth = calendar.get(Calendar.MONTH) + 1;
    private static int todayYear = calendar.get(Calendar.YEAR);

    /**
     * Month is stored as 1..12, so subtract 1 to get Calendar's 0-based month.
     */
    public static void resetToToday() {
        calendar.set(todayYear, todayMonth-1, todayDay);
        logDate();
    }

    /**
     * @return Day of Today
     */
    public static int getTodayDay() {
        return todayDay;
    }

    /**
     * @return Month of Today
     */
    public static int getTodayMonth() {
        return todayMonth;
    }

    public static int getTodayYear() {
        return todayYear;
    }

    /**
     * @return Current year
     */
    public static int getCurrentYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * @return Current Month
     */
    public static int getCurrentMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * @return default will be current day
     */
    public static int getCurrentDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return the total days of the month
     */
    public static int getMaxDayOfMonth() {
        int num = calendar.getActualMaximum(Calendar.DATE);
        return num;
    }

    /**
     * @return get First Weekday of one month
     */
    public static int getFirstWeekday() {
        // Moves to day 1 to read its weekday, then restores the day. Example: if the 1st is a
        // Tuesday, DAY_OF_WEEK is 3 and 2 is returned, the blank cells before it in a Sunday-first
        // grid.
        int current = getCurrentDay();
        calendar.set(Calendar.DATE, 1);//设置日期为本月1号

        /*
         * @note gets the day of week for 1号, as (1 for sunday, 2 for monday), so you
         * should return the value minus 1, in order to know how many days
         * for the first day in your grid
         */
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.set(Calendar.DATE, current);
        return day;
    }

    /**
     * set Current month to Next month.
     */
    public static void nextMonth() {
        calendar.add(Calendar.MONTH, 1);
    }

    /**
     * set Current month to Previous month.
     */
    public static void previousMonth() {
        calendar.add(Calendar.MONTH, -1);
    }

    public static void logDate() {
        Log.d("CalendarUtils", getCurrentYear() + "年" + getCurrentMonth() + "月" + getCurrentDay() + "日");
    }


    /**
     * Months here are passed straight to Calendar, so they are 0-based, unlike getCurrentMonth.
     * Result is date1 minus date2 in whole days; a DST shift can truncate 23 hours to 0.
     */
    public static int daysBetween(int year1, int month1, int day1, int year2, int month2, int day2) {
        int tmpYear = getCurrentYear();
        int tmpMonth = getCurrentMonth();
        int tmpDay = getCurrentDay();

        calendar.set(year1, month1, day1, 0, 0, 0);
        long time1 = calendar.getTime().getTime();

        calendar.set(year2, month2, day2, 0, 0, 0);
        long time2 = calendar.getTime().getTime();

        // Restores the calendar's date; the time of day stays at 00:00:00 from the second set.
        calendar.set(tmpYear, tmpMonth - 1, tmpDay);

        // 1000*3600*24 = 86,400,000 ms per day, which still fits in an int.
        long between_days = (time1 - time2) / (1000*3600*24);

        return (int) between_days;
    }
}
