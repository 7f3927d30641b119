/*
 * Fetches the log history from the cloud's list API and hands it to the view as one block of text;
 * a failure shows a toast with the server's error message. The presenter owns its Business and
 * ends it in onDestroy.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.share.IShowLogView;

import java.util.ArrayList;

/**
 * The debug log screen's history: the log lines the app has sent to the cloud, one a line.
 */
public class TuyaLogPresenter extends BasePresenter {
    private final Context context;
    private final IShowLogView view;
    private final Business business = new Business();

    public TuyaLogPresenter(Context context, IShowLogView view) {
        this.context = context;
        this.view = view;
    }

    public void loadHistory() {
        ApiParams params = new ApiParams("tuya.m.app.log.list", "1.0");
        // Marks the request as needing the user's session.
        params.setSessionRequire(true);
        business.asyncArrayList(params, String.class, new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<String> bizResult, String apiName) {
                ToastUtil.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<String> bizResult, String apiName) {
                // Joins the lines with newlines, so ["a", "b"] becomes "a\nb"; an empty list shows
                // as empty text.
                view.showLogText(TextUtils.join("\n", bizResult));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the presenter's own Business after the base teardown.
        business.onDestroy();
    }
}
