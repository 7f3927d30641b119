/*
 * Submits one feedback message through BusinessRequestHelper and reports the outcome through
 * BaseModel's result methods. Success goes out as code 2 with the returned bean, and failure goes
 * out as code 1 with the server's error code and message.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IAddFeedbackModel;
import com.syteno.stencil.bean.FeedbackMsgBean;

public class FeedbackAddModel extends BaseModel implements IAddFeedbackModel {

    private BusinessRequestHelper business;

    public FeedbackAddModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new BusinessRequestHelper();
    }

    @Override
    public void onDestroy() {
        // Hands destruction on to the helper that this model created in its constructor.
        business.onDestroy();
    }

    @Override
    public void addFeedback(final String message, String hdId, int hdType) {
        business.addFeedback(message, hdId, hdType, new Business.ResultListener<FeedbackMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgBean bizResult, String apiName) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FeedbackMsgBean bizResult, String apiName) {
                // The returned bean's content is overwritten with the text that was sent. A null
                // result skips this step but is still reported with code 2.
                if (bizResult != null) {
                    bizResult.setContent(message);
                }
                resultSuccess(2, bizResult);
            }
        });
    }
}
