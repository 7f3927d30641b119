/*
 * Loads a list of FeedbackTalkBean items through BusinessRequestHelper and reports it through
 * BaseModel. Success goes out as code 2 with the list, and failure goes out as code 1 with the
 * server's error code and message. onDestroy cancels the helper's requests.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IFeedbackModel;
import com.syteno.stencil.bean.FeedbackTalkBean;

import java.util.ArrayList;

public class FeedbackTalkModel extends BaseModel implements IFeedbackModel {


    private BusinessRequestHelper business;

    public FeedbackTalkModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new BusinessRequestHelper();
    }

    @Override
    public void onDestroy() {
        business.cancelAll();
    }

    @Override
    public void loadTalks() {
        business.getFeedbackTalks(new Business.ResultListener<ArrayList<FeedbackTalkBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackTalkBean> bizResult, String apiName) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackTalkBean> bizResult, String apiName) {
                // The list is passed on as received, with no conversion.
                resultSuccess(2, bizResult);
            }
        });
    }
}
