/*
 * Turns icon names into characters for the icon font. getIconCode looks a name up in a name-to-hex
 * map and passes the hex to toHtmlEntity, which uses hexDigitValue to build a decimal HTML
 * character reference. The map is chosen on the first call: the stored "fonts_icon_name" JSON when
 * isIconFontInstalled finds a stored version above 1.0.4 and the font file on disk, otherwise a
 * built-in table. A missing name, a non-hex code or an absent map falls back to one fixed
 * character.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class IconFontUtils {

    /**
     * Filled lazily by getIconCode and then reused; it is only rebuilt while still null, so a font
     * installed or cleared later does not change a map already chosen.
     */
    private static JSONObject iconNameMap;

    /**
     * 比较版本号大小的一个工具
     * version1 > version2 返回1
     * version1 == version2 返回0
     * version1 < version2 返回-1
     * exception 返回-2
     *
     */
    private static int compareVersions(String version1, String version2) {
        // Stays 0 when every segment is equal; a missing segment counts as 0, so "1.0" and
        // "1.0.0" compare as equal.
        int ret = 0;
        try {
            String[] ver1 = version1.split("\\.");//.在正则中匹配任意字符，需要转义
            String[] ver2 = version2.split("\\.");

            // The longer version drives the loop and missing segments count as 0; a non-numeric
            // segment throws NumberFormatException, which gives -2.
            int len = Math.max(ver1.length, ver2.length);
            for (int i = 0; i < len; i++) {
                int curVer1 = i < ver1.length ? Integer.valueOf(ver1[i]) : 0;
                int curVer2 = i < ver2.length ? Integer.valueOf(ver2[i]) : 0;
                if (curVer1 != curVer2) {
                    if (curVer1 > curVer2) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -2;
        }
        return ret;
    }

    public static boolean isIconFontInstalled() {
        // Read from GlobalPreferences, so an unset key gives "" and the font counts as not
        // installed.
        String curVersion = GlobalPreferences.getString("fonts_ttf_version");
        if (!TextUtils.isEmpty(curVersion)) {
            int compareed = compareVersions("1.0.4", curVersion);
            String path = CachePaths.getIconFontPath();
            File file = new File(path);
            // Both conditions must hold, so a newer version string with the font file deleted, as
            // CachePaths.clearIconFont leaves it, still reports false.
            return compareed == -1 && file.exists();
        }
        return false;
    }

    public static String getIconCode(String name) {
        if (iconNameMap == null) {
            if (isIconFontInstalled()) {
                // The stored map is taken to match the installed font; if it parses to null, this
                // call uses the fallback and the next call tries again, since the field stays
                // null.
                String mapData = GlobalPreferences.getString("fonts_icon_name");
                iconNameMap = JSONObject.parseObject(mapData);
            } else {
                // The built-in table maps each name to a four-digit hex code that toHtmlEntity
                // converts.
                iconNameMap = JSONObject.parseObject("{\"icon-dp_add\":\"e600\",\"icon-dp_reduce\":\"e601\",\"icon-dp_temp\":\"e602\",\"icon-dp_time3\":\"e603\",\"icon-dp_mode\":\"e604\",\"icon-dp_loop\":\"e605\",\"icon-dp_filter\":\"e606\",\"icon-dp_smile\":\"e607\",\"icon-dp_sleep\":\"e608\",\"icon-dp_dust\":\"e609\",\"icon-eco\":\"e60a\",\"icon-eoc2\":\"e60b\",\"icon-dp_tvoc\":\"e60c\",\"icon-dp_smart\":\"e60d\",\"icon-dp_o2\":\"e60e\",\"icon-dp_time2\":\"e60f\",\"icon-dp_light2\":\"e610\",\"icon-dp_shake\":\"e611\",\"icon-dp_home2\":\"e612\",\"icon-dp_direction\":\"e613\",\"icon-dp_power3\":\"e614\",\"icon-dp_wash\":\"e615\",\"icon-dp_location\":\"e616\",\"icon-dp_battery\":\"e617\",\"icon-dp_wind\":\"e618\",\"icon-dp_fresh\":\"e619\",\"icon-dp_wet2\":\"e61a\",\"icon-dp_half\":\"e61b\",\"icon-dp_sun\":\"e61c\",\"icon-dp_bag\":\"e61d\",\"icon-dp_wet\":\"e61e\",\"icon-dp_water\":\"e61f\",\"icon-dp_lock\":\"e620\",\"icon-dp_time\":\"e621\",\"icon-dp_light\":\"e622\",\"icon-dp_0\":\"e623\",\"icon-dp_1\":\"e624\",\"icon-dp_2\":\"e625\",\"icon-dp_3\":\"e626\",\"icon-dp_4\":\"e627\",\"icon-dp_5\":\"e628\",\"icon-dp_6\":\"e629\",\"icon-dp_7\":\"e62a\",\"icon-dp_8\":\"e62b\",\"icon-dp_9\":\"e62c\",\"icon-dp_c\":\"e62d\",\"icon-dp_f\":\"e62e\",\"icon-dp_power2\":\"e62f\",\"icon-dp_power\":\"e630\",\"icon-dp_right\":\"e631\",\"icon-dp_dot\":\"e632\",\"icon-dp_play\":\"e633\",\"icon-dp_pause\":\"e634\",\"icon-dp_down\":\"e635\",\"icon-dp_anti-clockwise\":\"e636\",\"icon-dp_clockwise\":\"e637\",\"icon-dp_up\":\"e638\",\"icon-dp_lightning\":\"e63a\",\"icon-dp_voice\":\"e639\",\"icon-dp_down1\":\"e63b\",\"icon-dp_cloud\":\"e63c\",\"icon-dp_upload\":\"e63d\",\"icon-dp_doc\":\"e63e\",\"icon-dp_curve\":\"e63f\",\"icon-dp_heart\":\"e640\",\"icon-dp_email\":\"e641\",\"icon-dp_circle\":\"e642\",\"icon-dp_plus\":\"e643\",\"icon-dp_home\":\"e644\",\"icon-dp_magnifier\":\"e645\",\"icon-dp_fly\":\"e646\",\"icon-dp_i\":\"e647\",\"icon-dp_down2\":\"e648\",\"icon-dp_book\":\"e649\",\"icon-dp_rabbish\":\"e64a\",\"icon-dp_hill\":\"e64b\",\"icon-dp_compass\":\"e64c\",\"icon-dp_gift\":\"e64d\",\"icon-dp_eye\":\"e64e\",\"icon-dp_notice\":\"e64f\",\"icon-dp_camera\":\"e650\",\"icon-dp_puzzle\":\"e651\",\"icon-dp_ratio\":\"e652\",\"icon-dp_block\":\"e653\",\"icon-dp_chat\":\"e654\",\"icon-dp_list2\":\"e655\",\"icon-dp_bottle\":\"e656\",\"icon-dp_doc2\":\"e657\",\"icon-dp_what\":\"e658\",\"icon-dp_warming\":\"e659\",\"icon-dp_updown\":\"e65a\",\"icon-dp_tool\":\"e65b\",\"icon-dp_tag\":\"e65c\",\"icon-dp_shield\":\"e65d\",\"icon-dp_box2\":\"e65e\",\"icon-dp_box\":\"e65f\",\"icon-dp_money\":\"e660\",\"icon-dp_house\":\"e661\",\"icon-dp_mic\":\"e662\",\"icon-dp_calendar\":\"e663\",\"icon-dp_list\":\"e664\",\"icon-dp_flag\":\"e665\",\"icon-dp_flower\":\"e666\",\"icon-baifeng\":\"e8c1\",\"icon-chushi\":\"e8c2\",\"icon-chengzhong\":\"e8c3\",\"icon-chongnai\":\"e8c4\",\"icon-chushi1\":\"e8c5\",\"icon-chushi2\":\"e8c6\",\"icon-cuowu\":\"e8c7\",\"icon-deng\":\"e8c8\",\"icon-dianliang\":\"e8c9\",\"icon-fengli\":\"e8ca\",\"icon-geren\":\"e8cb\",\"icon-gaodiyin\":\"e8cc\",\"icon-gongneng\":\"e8cd\",\"icon-guanjia\":\"e8ce\",\"icon-huoyan\":\"e8cf\",\"icon-qita\":\"e8d0\",\"icon-jiare\":\"e8d1\",\"icon-liangdu\":\"e8d2\",\"icon-jiare1\":\"e8d3\",\"icon-shangsheng\":\"e8d4\",\"icon-shouji\":\"e8d5\",\"icon-shoucang\":\"e8d6\",\"icon-shezhi\":\"e8d7\",\"icon-qiangli\":\"e8d8\",\"icon-tianjia\":\"e8d9\",\"icon-shoushimima\":\"e8da\",\"icon-shenghua\":\"e8db\",\"icon-shuibeng\":\"e8dc\",\"icon-tongji\":\"e8dd\",\"icon-tongji1\":\"e8de\",\"icon-yinshui\":\"e8df\",\"icon-yinliang\":\"e8e0\",\"icon-yanse\":\"e8e1\",\"icon-wendu\":\"e8e2\",\"icon-yundong\":\"e8e3\",\"icon-yunhang\":\"e8e4\",\"icon-zanting\":\"e8e5\",\"icon-zhengque\":\"e8e6\",\"icon-zhuangtai\":\"e8e7\",\"icon-zhileng\":\"e8e8\",\"icon-zhileng1\":\"e8e9\",\"icon-chushuang\":\"e8ea\",\"icon-zanting1\":\"e8eb\",\"icon-tongji2\":\"e8ec\",\"icon-baifeng1\":\"e8ed\"}");
            }
        }
        // The fallback covers a null name, a null map, a name absent from the map, and a code that
        // is not hex.
        String real = "\ue658";
        if (iconNameMap != null && name != null) {
            String content = iconNameMap.getString(name);
            if (TextUtils.isEmpty(content)) {
                real = "\ue658";//默认ICON
            } else {
                // On success this returns an entity string such as "&#58880", not the character
                // itself, while the fallback is a raw character.
                real = toHtmlEntity(content);
                // toHtmlEntity returns "" when any character is not a hex digit, for example
                // "e6g0".
                if (TextUtils.isEmpty(real)) {
                    real = "\ue658";
                }
            }
        }
        return real;
    }

    /**
     * 将16进制转变成int值
     * 如果不是0-9a-f返回-1
     */
    private static int hexDigitValue(char digit) {
        // A linear search over sixteen lowercase digits, so an uppercase letter gives -1; this is
        // why toHtmlEntity lowercases its input first.
        char[] codes = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        int v = -1;
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == digit) {
                v = i;
                break;
            }
        }
        return v;
    }

    /**
     * 16进制的unicode转化成HTML实体
     * 如果失败，则返回空""
     */
    public static String toHtmlEntity(String input) {
        // Lowercasing makes "E8C1" and "e8c1" give the same result; a null input throws here.
        String value = input.toLowerCase();
        boolean fail = false;
        long hex = 0;
        // A positional sum from the most significant digit: "e8c1" is 14*4096 + 8*256 + 12*16 + 1
        // = 59585, giving "&#59585".
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            int curV = hexDigitValue(c);
            if (curV == -1) {
                fail = true;
                break;
            }
            // Math.pow makes this a double sum that is then narrowed back into the long; an empty
            // input leaves hex at 0 and yields "&#0".
            hex += curV * Math.pow(16, value.length() - i - 1);
        }
        // The result is "&#" followed by the decimal digits only.
        return fail ? "" : ("&#" + String.valueOf(hex));
    }
}
