/*
 * Sends the location API call "b.m.sys.location.get" version 1.0 with latitude, longitude and type
 * as post data, without requiring a user session, and delivers the parsed LocationBean to the
 * listener asynchronously.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.syteno.stencil.bean.location.LocationBean;

public class LocationRequest extends Business {
    public void requestLocation(double lat, double lon, String type, ResultListener<LocationBean> listener) {
        ApiParams apiParams = new ApiParams("b.m.sys.location.get", "1.0");
        apiParams.putPostData("lat", lat);
        apiParams.putPostData("lon", lon);
        apiParams.putPostData("type", type);
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, LocationBean.class, listener);
    }
}
