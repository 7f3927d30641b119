/*
 * Decides whether the phone is joined to a device's own access point. It lowercases the current
 * SSID and compares it with prefixes read once from the theme attribute ap_default_ssid, which are
 * split on '|' with a fallback. It also checks a fixed set of built-in prefixes and substrings. A
 * second helper maps DeviceBean lists to DevConfigFacadeBean lists.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.DevConfigFacadeBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SsidHelper {
    /**
     * Filled on the first isDefaultApSsid call and kept for the life of the process, so later
     * theme values are never read.
     */
    private static List<String> defaultSsids;

    public static boolean isDefaultApSsid(Context context) {
        if (defaultSsids == null) {
            defaultSsids = new ArrayList<>();

            // The attribute comes from the theme of whichever context calls first.
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
            String ssidString = typedArray.getString(0);
            typedArray.recycle();
            if (TextUtils.isEmpty(ssidString)) {
                ssidString = "SmartLife";
                defaultSsids.add(ssidString);
            } else {
                // For example, "Abc|Def-" gives two prefixes. Each is lowercased during matching,
                // so the comparison ignores case.
                String[] ssids = ssidString.split("\\|");
                defaultSsids.addAll(Arrays.asList(ssids));
            }
        }

        // The SSID is read through the application context, not the context argument.
        String ssidAt = WiFiUtil.getCurrentSSID(StencilApp.context);

        if (!TextUtils.isEmpty(ssidAt)) {
            ssidAt = ssidAt.toLowerCase();
            // The built-in patterns apply whatever the theme list holds. The first two must be
            // prefixes, while the last two may appear anywhere in the name.
            return matchesDefaultSsid(ssidAt) ||
                    ssidAt.startsWith("SyteNo".toLowerCase()) ||
                    ssidAt.startsWith("SmartLife".toLowerCase()) ||
                    ssidAt.contains("-TLinkAP-".toLowerCase()) ||
                    ssidAt.contains("GEENI".toLowerCase());
        }

        return false;
    }

    private static boolean matchesDefaultSsid(String curSsid) {
        if (defaultSsids == null) {
            return false;
        }
        for (String defSsid : defaultSsids) {
            // Uses startsWith, so an empty entry, such as the middle one from "A||B", matches
            // every SSID.
            if (curSsid.startsWith(defSsid.toLowerCase())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Copies only the id, icon URL and name, keeping the input order. A null list throws.
     */
    public static List<DevConfigFacadeBean> toDevConfigBeans(List<DeviceBean> deviceBeen) {
        List<DevConfigFacadeBean> devConfigFacadeBeen = new ArrayList<>(deviceBeen.size());
        for (DeviceBean deviceBean : deviceBeen) {
            DevConfigFacadeBean devConfigFacadeBean = new DevConfigFacadeBean();
            devConfigFacadeBean.setDevId(deviceBean.getDevId());
            devConfigFacadeBean.setIconUrl(deviceBean.getIconUrl());
            devConfigFacadeBean.setName(deviceBean.getName());
            devConfigFacadeBeen.add(devConfigFacadeBean);
        }

        return devConfigFacadeBeen;
    }

}
