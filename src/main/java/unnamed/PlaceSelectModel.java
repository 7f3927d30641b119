/*
 * Queries places through the scene service and posts replies with distinct codes: a coordinate
 * lookup answers with 2 or error 1, and a country's city list answers with 4 or error 3.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;

/**
 * 模型层实现类，负责加载、呈现各种场景数据，并将结果回调给Controller层
 */
public class PlaceSelectModel extends BaseModel {

    private SceneBusiness sceneBusiness;

    public PlaceSelectModel(Context context, SafeHandler handler) {
        super(context, handler);
        sceneBusiness = new SceneBusiness();
    }


    public void queryPlaceByLocation(String lon, String lat) {
        // The permission check runs before the empty-coordinate guard, and mContext must be an
        // Activity or the cast throws. An empty lon or lat returns without any request or
        // callback.
        CheckPermissionUtils.checkSinglePermission((Activity)mContext, Manifest.permission.ACCESS_COARSE_LOCATION, 1, "");
        if(TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat))
            return;
        sceneBusiness.getPlaceByLocation(lon, lat, new Business.ResultListener<PlaceFacadeBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, PlaceFacadeBean placeCityBean, String s) {
                resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, PlaceFacadeBean placeFacadeBean, String s) {
                resultSuccess(2, placeFacadeBean);
            }
        });
    }

    public void queryCitiesByCountry(String country){
        // The country is passed on unchecked; the list of places arrives as the success payload.
        sceneBusiness.getCitiesByCountry(country, new Business.ResultListener<ArrayList<PlaceFacadeBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<PlaceFacadeBean> placeFacadeBeen, String s) {
                resultError(3, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<PlaceFacadeBean> placeFacadeBeen, String s) {
                resultSuccess(4, placeFacadeBeen);
            }
        });
    }


    @Override
    public void onDestroy() {
        // Releases the scene service's requests.
        sceneBusiness.onDestroy();
    }

}
