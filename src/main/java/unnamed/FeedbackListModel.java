/*
 * Syncs one feedback conversation, identified by id and type, with the server step by step. The id
 * and type are joined into a key for a JSON map of last update times, which is kept in
 * UserPreferences under "feedback_update_time". The constructor reads this conversation's time,
 * and fetchMessages requests messages from that time. It caches any it receives in
 * FeedbackMsgCache and stores the server's new last time. getMessages reads only the cache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IFeedbackListModel;
import com.syteno.stencil.bean.FeedbackMsgBean;
import com.syteno.stencil.bean.FeedbackMsgListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedbackListModel extends BaseModel implements IFeedbackListModel {


    private String feedbackId;
    private int feedbackType;

    private String cacheKey;

    private BusinessRequestHelper business;

    private int lastUpdateTime;

    public FeedbackListModel(Context ctx, SafeHandler handler, String hdId, int hdType) {
        super(ctx, handler);
        this.feedbackId = hdId;
        this.feedbackType = hdType;

        // The key is a plain concatenation: id "ab" with type 3 gives "ab3".
        cacheKey = feedbackId + feedbackType;

        // This must run after cacheKey is set, because the lookup uses it.
        loadLastUpdateTime();

        business = new BusinessRequestHelper();
    }

    private void loadLastUpdateTime() {
        // A missing or empty preference, or no entry for this key, leaves the time at 0, which the
        // fetch then sends as its start time.
        String starTimeArrayList = UserPreferences.getString("feedback_update_time");
        if (!TextUtils.isEmpty(starTimeArrayList)) {
            HashMap<String, Integer> map = (HashMap) JSONObject.parseObject(starTimeArrayList, Map.class);
            Integer value = map.get(cacheKey);
            if (value != null) {
                lastUpdateTime = value;
            } else {
                lastUpdateTime = 0;
            }
        } else {
            lastUpdateTime = 0;
        }

        if (lastUpdateTime == 0) {

        }
    }

    // last update times of all feedback conversations, stored as one JSON map
    static HashMap<String, Integer> readUpdateTimes() {
        String starTimeArrayList = UserPreferences.getString("feedback_update_time");
        HashMap<String, Integer> map = null;
        // When nothing is stored, a new empty map is returned, so callers can put into it without
        // a null check.
        if (!TextUtils.isEmpty(starTimeArrayList)) {
            map = (HashMap) JSONObject.parseObject(starTimeArrayList, Map.class);
        } else {
            map = new HashMap<>();
        }
        return map;
    }

    @Override
    public ArrayList<FeedbackMsgBean> getMessages() {
        return FeedbackMsgCache.getCachedMessages(feedbackId, feedbackType);
    }

    @Override
    public void onDestroy() {
        business.cancelAll();
    }

    @Override
    public void fetchMessages() {
        business.getFeedbackMsgList(lastUpdateTime, 1000, feedbackId, feedbackType, new Business.ResultListener<FeedbackMsgListBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgListBean bizResult, String apiName) {
                resultError(0, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FeedbackMsgListBean bizResult, String apiName) {
                ArrayList<FeedbackMsgBean> list = bizResult.getList();
                // A null or empty list leaves the cache untouched, but the time below still
                // advances.
                if (list != null && list.size() > 0) {
                    FeedbackMsgCache.cacheMessages(feedbackId, feedbackType, list);
                }
                // Saving after each success lets a later model for this conversation resume from
                // this time. Success goes out as code 1 with no payload.
                lastUpdateTime = bizResult.getLastTime();
                saveLastUpdateTime(lastUpdateTime);
                resultSuccess(1, null);
            }
        });
    }

    private void saveLastUpdateTime(int mLoadMsgStartTime) {
        // The whole map is reread before this key is put, so entries for other conversations are
        // kept.
        HashMap<String, Integer> map = readUpdateTimes();
        map.put(cacheKey, mLoadMsgStartTime);
        UserPreferences.putString("feedback_update_time", JSONObject.toJSONString(map));
    }


}
