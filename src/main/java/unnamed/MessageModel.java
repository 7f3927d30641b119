/*
 * Keeps a local copy of the message list and mirrors server-side deletes into it. loadMessages
 * replaces the copy with the server list and reports it with code 2. deleteMessages sends the ids
 * joined by commas; on success it removes every local message whose id matches, then reports the
 * remaining copy with code 4. Failures report code 1 for loading and code 3 for deleting.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IMessageModel;
import com.syteno.stencil.bean.MessageFacadeBean;

import java.util.ArrayList;
import java.util.List;

public class MessageModel extends BaseModel implements IMessageModel {

    private BusinessRequestHelper business;
    private ArrayList<MessageFacadeBean> messages;

    public MessageModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new BusinessRequestHelper();
        messages = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        business.cancelAll();
    }

    @Override
    public void loadMessages() {
        business.getMessageFacades(new Business.ResultListener<ArrayList<MessageFacadeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<MessageFacadeBean> bizResult, String apiName) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<MessageFacadeBean> bizResult, String apiName) {
                messages.clear();
                messages.addAll(bizResult);
                resultSuccess(2, bizResult);
            }
        });
    }

    @Override
    public void deleteMessages(final List<String> mIds) {
        // ids are sent comma separated
        String ids = "";
        int len = mIds.size();
        for (int i = 0; i < len; i++) {
            // For ids a, b and c the result is "a,b,c"; one id gives no comma, and an empty list
            // gives an empty string.
            ids += mIds.get(i);
            if (i != len - 1) {
                ids += ",";
            }
        }
        business.removeMessages(ids, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                resultError(3, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                // Matches are gathered first and removed afterwards, since removing from messages
                // while iterating over it would throw ConcurrentModificationException. An id that
                // matches several messages removes them all.
                ArrayList<MessageFacadeBean> removeList = new ArrayList<>();
                for (String id : mIds) {
                    for (MessageFacadeBean bean : messages) {
                        if (id.equals(bean.getId())) {
                            removeList.add(bean);
                        }
                    }
                }
                messages.removeAll(removeList);
                // The payload is the live messages list, not a copy, so later loads and deletes
                // change what the receiver holds.
                resultSuccess(4, messages);
            }
        });
    }

}
