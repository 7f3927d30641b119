/*
 * Works out a default international dialing code. The cached location's code wins when it names a
 * country and was stored in the current app language; otherwise the device time zone decides.
 * getPhoneCodeByCountry first looks up the SDK country code in the default country table and falls
 * back to that default when nothing matches.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.CountryBean;
import com.syteno.stencil.bean.location.LocationBean;

import java.util.ArrayList;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class PhoneCodeHelper {
    /**
     * 获取默认的区号，优先使用缓存的位置信息，否则按时区推断。
     *
     * @param context Context
     * @return 区号
     */
    public static String getDefaultPhoneCode(Context context) {
        LocationBean locationBean = LocationStore.getInstance(context).getLocation();
        String phoneCode;
        // locationBean is never null here because getLocation substitutes an empty bean; a
        // language mismatch also forces the time-zone fallback.
        if (!TextUtils.isEmpty(locationBean.getCountryCode()) && StringUtils.equals(locationBean.getLang(), TyCommonUtil.getLang(context))) {
            phoneCode = locationBean.getPhoneCode();
        } else {
            TimeZone timeZone = TimeZone.getDefault();
            String phoneCodeFromTimeZone = timeZone.getID();
            // Only the exact id "Asia/Shanghai" gives "86", any id starting with "Europe" gives
            // "49", and every other zone gives "1"; for example "Europe/Paris" gives "49" and
            // "Asia/Tokyo" gives "1".
            if (TextUtils.equals(phoneCodeFromTimeZone, "Asia/Shanghai")) {
                phoneCode = "86";
            } else if (phoneCodeFromTimeZone.startsWith("Europe")) {
                phoneCode = "49";
            } else {
                phoneCode = "1";
            }
        }
        return phoneCode;
    }

    public static String getPhoneCodeByCountry(Context context) {
        String phoneCode;
        // An empty result, like a country missing from the table, falls back to
        // getDefaultPhoneCode.
        String country = TyCommonUtil.getCountryCode(context, "");
        if (!TextUtils.isEmpty(country)) {
            phoneCode = "";
            ArrayList<CountryBean> list = TyCommonUtil.getDefaultCountryData();
            for (CountryBean bean : list) {
                // Matches on the country abbreviation and takes the first hit.
                if (country.equals(bean.getAbbr())) {
                    phoneCode = bean.getCode();
                    break;
                }
            }
            if (TextUtils.isEmpty(phoneCode)) {
                phoneCode = getDefaultPhoneCode(context);
            }
        } else {
            phoneCode = getDefaultPhoneCode(context);
        }
        return phoneCode;
    }

}
