/*
 * Loads weather through the request helper and reports the outcome to the handler it was given.
 * Success uses code 1 and failure uses code 2.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.bean.home.WeatherBean;

public class WeatherModel extends BaseModel {
    private BusinessRequestHelper businessRequest;

    public WeatherModel(Context context, SafeHandler handler) {
        super(context, handler);
        businessRequest = new BusinessRequestHelper();
    }

    public void loadWeather() {
        businessRequest.getWeather(new Business.ResultListener<WeatherBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, WeatherBean weatherBean, String apiName) {
                resultError(2, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, WeatherBean weatherBean, String apiName) {
                // A reply with an empty city or condition is handled as a failure with code 2, so
                // the view only gets weather that has both fields.
                if (TextUtils.isEmpty(weatherBean.getCity()) || TextUtils.isEmpty(weatherBean.getCondition())) {
                    resultError(2, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    resultSuccess(1, weatherBean);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the request helper is released here; the base model's onDestroy is not called.
        businessRequest.onDestroy();
    }
}
