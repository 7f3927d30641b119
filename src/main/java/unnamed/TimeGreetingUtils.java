/*
 * Formats today's date and picks a night, morning or noon greeting from the hour. The system
 * 12/24-hour setting decides whether HOUR_OF_DAY is read, or AM_PM together with HOUR.
 * getCurrentDate switches on whether the app language is Chinese. isAmTime and getGreeting share
 * the same bands: hours 0–5 night, 6–11 morning, 12–17 noon, 18–23 night. getCurrentDate and
 * isAmTime read the current clock, while getGreeting reads the calendar it is given.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeGreetingUtils {
    /**
     * @return 当前日期,中文或英文格式
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added: March gives 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);

        String dateString;
        if (TimeFormatChecker.isChineseLanguage(StencilApp.context)) {
            // Month and day are padded to two digits, so month 3 prints as 03.
            dateString = String.format("%1$d年%2$02d月%3$02d日",
                    year, month, date);
        } else {
            // The English branch reads a separate Date instead of the calendar above. Day 5 in
            // March gives "05 Mar " followed by the four-digit year.
            Date da = new Date();
            String year2 = String.format(Locale.ENGLISH, "%tY", da);
            String month2 = String.format(Locale.ENGLISH, "%tb", da);
            int date2 = da.getDate();
            dateString = String.format("%1$02d%2$s%3$s", date2, " " + month2, " " + year2);
        }
        return dateString;
    }


    /**
     * 是否为24小时制
     *
     * @param context
     * @return
     */
    public static boolean is24HourFormat(Context context) {
        String strTimeFormat = Settings.System.getString(context
                .getContentResolver(), Settings.System.TIME_12_24);
        // Only an exact "24" counts; a null setting or "12" both mean 12-hour.
        return (strTimeFormat != null && strTimeFormat.equals("24"));
    }

    /**
     * 根据系统时间格式计算 上午 下午  (中文)
     *
     * @param context
     * @return
     */
    public static boolean isAmTime(Context context) {
        boolean isamValue = false;

        Calendar calendar = Calendar.getInstance();
        int amorpm;
        // In 24-hour mode, only hours 6 through 17 give true.
        if (is24HourFormat(context)) {
            amorpm = calendar.get(Calendar.HOUR_OF_DAY);
            if (amorpm >= 0 && amorpm < 6) { // night
                isamValue = false;
            } else if (amorpm >= 6 && amorpm < 12) {// morning
                isamValue = true;
            } else if (amorpm >= 12 && amorpm < 18) { // noon
                isamValue = true;
            } else if (amorpm >= 18 && amorpm < 24) { // night
                isamValue = false;
            }
        } else {
            // In 12-hour mode HOUR runs 0–11, so AM 6–11 and PM 0–5 give true. AM hour 0 matches
            // no branch and stays false.
            amorpm = calendar.get(Calendar.AM_PM);
            int amorpm2 = calendar.get(Calendar.HOUR);
            if (amorpm == Calendar.AM) {
                if (amorpm2 > 0 && amorpm2 < 6) { // night
                    isamValue = false;
                } else if (amorpm2 >= 6 && amorpm2 <= 12) {// morning
                    isamValue = true;
                }
            } else {
                if (amorpm2 >= 0 && amorpm2 < 6) { // noon
                    isamValue = true;
                } else if (amorpm2 >= 6 && amorpm2 <= 12) { // night
                    isamValue = false;
                }
            }
        }

        return isamValue;
    }

    /**
     * 根据时间获得  早上好、下午好、晚上好
     *
     * @param calendar 要判断的时间
     * @return
     */
    public static String getGreeting(Context context, Calendar calendar) {
        String str = "";
        int amorpm;
        if (is24HourFormat(context)) {
            amorpm = calendar.get(Calendar.HOUR_OF_DAY);
            if (amorpm >= 0 && amorpm < 6) {//night
                str = StencilApp.context.getString(R.string.devicelist_night);
            } else if (amorpm >= 6 && amorpm < 12) {//morning
                str = StencilApp.context.getString(R.string.devicelist_morning);
            } else if (amorpm >= 12 && amorpm < 18) {//noon
                str = StencilApp.context.getString(R.string.devicelist_noon);
            } else if (amorpm >= 18 && amorpm <= 24) {//night
                str = StencilApp.context.getString(R.string.devicelist_night);
            }
        } else {
            amorpm = calendar.get(Calendar.AM_PM);
            int amorpm2 = calendar.get(Calendar.HOUR);
            // AM hours 0–5 map to night and 6–11 to morning. PM hours 0–5 map to noon and 6–11 to
            // night, matching the 24-hour bands.
            if (amorpm == Calendar.AM) {
                if (amorpm2 >= 0 && amorpm2 < 6) {
                    str = StencilApp.context.getString(R.string.devicelist_night);
                } else if (amorpm2 >= 6 && amorpm2 <= 12) {
                    str = StencilApp.context.getString(R.string.devicelist_morning);
                }
            } else {
                if (amorpm2 >= 0 && amorpm2 < 6) {
                    str = StencilApp.context.getString(R.string.devicelist_noon);
                } else if (amorpm2 >= 6 && amorpm2 <= 12) {
                    str = StencilApp.context.getString(R.string.devicelist_night);
                }
            }
        }
        // The greeting is upper-cased in the default locale and given one leading space.
        return " " + str.toUpperCase();
    }
}
