// Stand-in for the cloud SDK's TyCommonUtil: screen units, locale, time zone, the country list and the app market (the real SDK is not served).
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tuya.smart.android.user.bean.CountryBean;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class TyCommonUtil {
    /** The countries the SDK knows: abbreviation, phone code, Chinese and English name. */
    private static final String[][] COUNTRIES = {
            {"CN", "86", "中国", "China"},
            {"HK", "852", "中国香港", "Hong Kong"},
            {"TW", "886", "中国台湾", "Taiwan"},
            {"US", "1", "美国", "United States"},
            {"CA", "1", "加拿大", "Canada"},
            {"MX", "52", "墨西哥", "Mexico"},
            {"BR", "55", "巴西", "Brazil"},
            {"GB", "44", "英国", "United Kingdom"},
            {"DE", "49", "德国", "Germany"},
            {"FR", "33", "法国", "France"},
            {"IT", "39", "意大利", "Italy"},
            {"ES", "34", "西班牙", "Spain"},
            {"NL", "31", "荷兰", "Netherlands"},
            {"RU", "7", "俄罗斯", "Russia"},
            {"JP", "81", "日本", "Japan"},
            {"KR", "82", "韩国", "South Korea"},
            {"IN", "91", "印度", "India"},
            {"SG", "65", "新加坡", "Singapore"},
            {"AU", "61", "澳大利亚", "Australia"},
    };

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** The country of the SIM, else of the mobile network, else defaultValue (upper case). */
    public static String getCountryCode(Context context, String defaultValue) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            String country = manager.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = manager.getNetworkCountryIso();
            }
            if (!TextUtils.isEmpty(country)) {
                return country.toUpperCase(Locale.US);
            }
        }
        return defaultValue;
    }

    public static ArrayList<CountryBean> getDefaultCountryData() {
        ArrayList<CountryBean> list = new ArrayList<>();
        for (String[] c : COUNTRIES) {
            CountryBean bean = new CountryBean();
            bean.setAbbr(c[0]);
            bean.setCode(c[1]);
            bean.setChinese(c[2]);
            bean.setEnglish(c[3]);
            list.add(bean);
        }
        return list;
    }

    /** The language of the app's current configuration, e.g. "zh" or "en". */
    public static String getLang(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return (locale != null ? locale : Locale.getDefault()).getLanguage();
    }

    public static boolean isZh(Context context) {
        return "zh".equals(getLang(context));
    }

    /** The default time zone's offset now, e.g. "+08:00" or "-05:00". */
    public static String getTimeZone() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }

    /** Opens this app's page in a market app; false when no market app is installed. */
    public static boolean goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
