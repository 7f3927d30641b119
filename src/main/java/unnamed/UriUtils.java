/*
 * Turns a push link into a PushMessage2 and reads string values from the app's manifest meta-data.
 * The text after // up to ? becomes the message type, and the query keys a, ct, cc, p and link
 * fill the id, title, content, JSON extras and link.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.apache.commons.lang3.StringUtils;

/**
 * Analytic uri data
 */
public class UriUtils {
    public static PushMessage2 parseUri(String uri) {
        PushMessage2 pushBean = null;
        // Returns null for an empty link or for one without the expected scheme prefix.
        if (TextUtils.isEmpty(uri) || !StringUtils.startsWith(uri, "tuya://")) {
            return null;
        }

        pushBean = new PushMessage2();
        // The prefix check makes this find the scheme's //, so for a remainder scene?a=12&ct=Hi
        // the type is scene, the message id 12 and the title Hi.
        int nIndex=StringUtils.indexOf(uri,"//");

        String strForm = uri.substring(nIndex+2);

        // Only the first two pieces are read, so anything after a second ? is dropped.
        String photoStrArray[] = strForm.split("[?]");

        pushBean.setType(photoStrArray[0]);
        String strPara = null;
        if (photoStrArray.length > 1) {
            strPara = photoStrArray[1];
        }

        if (!TextUtils.isEmpty(strPara)) {
            // Splitting on both "=" and "&" gives a flat list of keys and values. A value that
            // contains either character breaks the pairing, and a key with no value after it
            // is ignored.
            String msgStrArray[] = strPara.split("=|&");
            // The bound i + 1 < length keeps each value read through ++i inside the array.
            for (int i = 0; i + 1 < msgStrArray.length; i++) {
                if (TextUtils.equals(msgStrArray[i], "a")) {
                    pushBean.setMessageId(msgStrArray[++i]);
                } else if (TextUtils.equals(msgStrArray[i], "ct")) {
                    pushBean.setTitle(msgStrArray[++i]);
                } else if (TextUtils.equals(msgStrArray[i], "cc")) {
                    pushBean.setContent(msgStrArray[++i]);
                } else if (TextUtils.equals(msgStrArray[i], "p")) {
                    // Malformed JSON in p makes fastjson throw, and the exception leaves parseUri.
                    pushBean.setExtras(JSON.parseObject(msgStrArray[++i]));
                } else if (TextUtils.equals(msgStrArray[i], "link")) {
                    pushBean.setLink(msgStrArray[++i]);
                }
            }
        }

        return pushBean;
    }

    public static String getMetaData(String key,Context context) {
        String metaData = "";
        try {
            ApplicationInfo appInfo = null;
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives null, while a failed lookup, including a null metaData bundle,
            // is caught and leaves the initial empty string.
            metaData = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaData;
    }

}
