/*
 * Fetches feedback categories from the server and flattens them into one list of rows for display.
 * Each server bean with a non-null item list becomes a header row of type 0, titled with its type.
 * It is followed by one row of type 1 per item, carrying the item's title, hdType and hdId, and a
 * place value marks the last item of each category. The flat list is reported with code 2, and
 * failures with code 1.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeModel;
import com.syteno.stencil.bean.FeedbackBean;
import com.syteno.stencil.bean.FeedbackTypeServerBean;
import com.syteno.stencil.bean.FeedbackTypeViewBean;

import java.util.ArrayList;

public class FeedbackTypeModel extends BaseModel implements IChooseFeedbackTypeModel {

    public FeedbackTypeModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        // The field is assigned here even though it is declared below, since Java initialises
        // fields before the constructor body runs.
        business = new BusinessRequestHelper();
    }

    private BusinessRequestHelper business;

    @Override
    public void onDestroy() {
        business.cancelAll();
    }

    @Override
    public void loadFeedbackTypes() {
        business.getFeedbackTypes(new Business.ResultListener<ArrayList<FeedbackTypeServerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackTypeServerBean> bizResult, String apiName) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackTypeServerBean> bizResult, String apiName) {
                resultSuccess(2, convertToViewBeans(bizResult));
            }
        });
    }

    public ArrayList<FeedbackTypeViewBean> convertToViewBeans(ArrayList<FeedbackTypeServerBean> beans) {
        ArrayList<FeedbackTypeViewBean> feedbackTypeViewBeans = new ArrayList<>();
        int len = beans.size();
        for (int i = 0; i < len; i++) {
            FeedbackTypeServerBean serverBean = beans.get(i);
            FeedbackTypeViewBean feedbackTypeViewBean = new FeedbackTypeViewBean();
            ArrayList<FeedbackBean> list = serverBean.getList();
            // A category with a null item list produces no rows at all, not even a header, while
            // an empty list still produces a header on its own.
            if (list != null) {
                int size = list.size();
                // category header row
                feedbackTypeViewBean.setType(0);
                feedbackTypeViewBean.setTitle(serverBean.getType());
                feedbackTypeViewBeans.add(feedbackTypeViewBean);
                // For a category with three items the rows get place 1, 1, 2, and a single item
                // gets place 2.
                for (int j = 0; j < size; j++) {
                    FeedbackBean feedbackTypeBean = list.get(j);
                    FeedbackTypeViewBean bean = new FeedbackTypeViewBean();
                    bean.setType(1);
                    // the last item of a category gets place 2, the others place 1
                    bean.setPlace(j == size - 1 ?
                            2 : 1);
                    bean.setTitle(feedbackTypeBean.getTitle());
                    bean.setHdType(feedbackTypeBean.getHdType());
                    bean.setHdId(feedbackTypeBean.getHdId());
                    feedbackTypeViewBeans.add(bean);
                }
            }
        }
        return feedbackTypeViewBeans;
    }
}
