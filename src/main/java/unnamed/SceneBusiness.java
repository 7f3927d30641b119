/*
 * Wraps each scene endpoint as one method of this Business. params builds version 1.0 ApiParams
 * that need a session, and the method adds its post fields. asyncRequest then parses a single
 * reply bean, or asyncArrayList a list of them, and calls the listener.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.syteno.stencil.bean.ConditionActionRespBean;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.SceneDevBean;
import com.syteno.stencil.bean.SceneReqBean;

import java.util.ArrayList;

/**
 * The cloud requests of the scene screens: scenes, the devices and data points they can use, and
 * the cities a weather condition can name.
 */
public class SceneBusiness extends Business {

    private static ApiParams params(String apiName) {
        ApiParams apiParams = new ApiParams(apiName, "1.0");
        // Marks the request as needing the logged-in session, so every call here needs a signed-in
        // user.
        apiParams.setSessionRequire(true);
        return apiParams;
    }

    public void getSceneList(ResultListener<ArrayList<SceneReqBean>> listener) {
        asyncArrayList(params("tuya.m.scene.list"), SceneReqBean.class, listener);
    }

    /** Saves the scene; one without an id is added. The saved scene comes back. */
    public void saveScene(SceneReqBean scene, ResultListener<SceneReqBean> listener) {
        ApiParams apiParams = params("tuya.m.scene.save");
        // The scene goes as one JSON text field, so the bean's field names become the keys the
        // cloud reads.
        apiParams.putPostData("scene", JSON.toJSONString(scene));
        asyncRequest(apiParams, SceneReqBean.class, listener);
    }

    public void deleteScene(String sceneId, ResultListener<Boolean> listener) {
        ApiParams apiParams = params("tuya.m.scene.remove");
        apiParams.putPostData("sceneId", sceneId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /** Runs the scene's actions; the devices that take them report back as dp updates. */
    public void executeScene(String sceneId, ResultListener<Boolean> listener) {
        ApiParams apiParams = params("tuya.m.scene.execute");
        apiParams.putPostData("sceneId", sceneId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getSceneDevices(ResultListener<ArrayList<SceneDevBean>> listener) {
        asyncArrayList(params("tuya.m.scene.device.list"), SceneDevBean.class, listener);
    }

    /**
     * The listener is raw, so the list of ConditionActionRespBean reaches it unchecked and the
     * caller must cast it.
     */
    public void getConditionActions(String devId, ResultListener listener) {
        ApiParams apiParams = params("tuya.m.scene.condition.list");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, ConditionActionRespBean.class, listener);
    }

    /**
     * Coordinates travel as text; PlaceChoosePresenter gives String.valueOf of doubles, such as
     * "121.47".
     */
    public void getPlaceByLocation(String lon, String lat, ResultListener<PlaceFacadeBean> listener) {
        ApiParams apiParams = params("tuya.m.scene.city.locate");
        apiParams.putPostData("lon", lon);
        apiParams.putPostData("lat", lat);
        asyncRequest(apiParams, PlaceFacadeBean.class, listener);
    }

    /**
     * countryCode is sent as the caller gives it, such as the locale fallback "US".
     */
    public void getCitiesByCountry(String country, ResultListener<ArrayList<PlaceFacadeBean>> listener) {
        ApiParams apiParams = params("tuya.m.scene.city.list");
        apiParams.putPostData("countryCode", country);
        asyncArrayList(apiParams, PlaceFacadeBean.class, listener);
    }
}
