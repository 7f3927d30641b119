package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.CountryBean;

import java.util.Locale;

import unnamed.CountryInfo;
import unnamed.GlobalPreferences;

/**
 * Countries of the login screens, from the SDK's country list: abbreviation (e.g. "CN"), phone code and name.
 */
public class CountryUtils {

    /**
     * The country of the SIM or mobile network, or "" when the phone has none.
     */
    public static String getSimCountryCode(Context context) {
        return TyCommonUtil.getCountryCode(context, "");
    }

    /**
     * The country of the phone's locale when the list knows it, else "US".
     */
    public static String getLocaleCountryCode(Context context) {
        String country = Locale.getDefault().getCountry();
        return find(country) != null ? country : "US";
    }

    /**
     * The phone code of a country abbreviation, or "" for an unknown one.
     */
    public static String getPhoneCode(String countryCode) {
        CountryBean bean = find(countryCode);
        return bean == null ? "" : bean.getCode();
    }

    /**
     * The name of a country abbreviation in the phone's language, or "" for an unknown one.
     */
    public static String getCountryName(String countryCode) {
        CountryBean bean = find(countryCode);
        if (bean == null) {
            return "";
        }
        return "zh".equals(Locale.getDefault().getLanguage()) ? bean.getChinese() : bean.getEnglish();
    }

    /**
     * The country of the last successful login, else the phone's own (SIM, then locale).
     */
    public static CountryInfo getCountryInfo(Context context) {
        String name = GlobalPreferences.getString("countryName");
        String phoneCode = GlobalPreferences.getString("phoneCode");
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phoneCode)) {
            return new CountryInfo(name, phoneCode);
        }
        String country = getSimCountryCode(context);
        if (find(country) == null) {
            country = getLocaleCountryCode(context);
        }
        return new CountryInfo(getCountryName(country), getPhoneCode(country));
    }

    private static CountryBean find(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return null;
        }
        for (CountryBean bean : TyCommonUtil.getDefaultCountryData()) {
            if (countryCode.equalsIgnoreCase(bean.getAbbr())) {
                return bean;
            }
        }
        return null;
    }
}
