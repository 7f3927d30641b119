package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.FeedbackMsgBean;

import java.util.ArrayList;

/**
 * The messages of each feedback conversation fetched so far, kept in the user's preferences, so
 * that only newer ones need fetching (see FeedbackListModel).
 */
public class FeedbackMsgCache {

    private static String key(String hdId, int hdType) {
        return "feedback_msg_" + hdId + hdType;
    }

    public static ArrayList<FeedbackMsgBean> getCachedMessages(String hdId, int hdType) {
        String saved = UserPreferences.getString(key(hdId, hdType));
        ArrayList<FeedbackMsgBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            list.addAll(JSON.parseArray(saved, FeedbackMsgBean.class));
        }
        return list;
    }

    public static void cacheMessages(String hdId, int hdType, ArrayList<FeedbackMsgBean> messages) {
        ArrayList<FeedbackMsgBean> list = getCachedMessages(hdId, hdType);
        list.addAll(messages);
        UserPreferences.putString(key(hdId, hdType), JSON.toJSONString(list));
    }
}
