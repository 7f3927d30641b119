/*
 * Drives the city picker for a weather condition. start asks the model for the cities of the
 * stored country and for the city at the current location. The model answers through the shared
 * handler, and handleMessage sends message 4 to the list, 2 to the located city name, and 1 or 3
 * to an error toast. onPlaceClick ends the activity with RESULT_OK, and onDestroy stops the model
 * before the base teardown.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.view.IPlaceChooseView;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.location.LocationBean;

import java.util.List;
import java.util.Locale;

/**
 * The cities of the user's country and the city of the current location; the city picked goes
 * back as JSON under EXTRA_PLACE.
 */
public class PlaceChoosePresenter extends BasePresenter {
    public static final String EXTRA_PLACE = "scene_place";

    private final Activity activity;
    private final IPlaceChooseView view;
    private final PlaceSelectModel model;

    public PlaceChoosePresenter(Activity activity, IPlaceChooseView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        // The model is given mHandler, so each of its answers comes back through handleMessage
        // below.
        model = new PlaceSelectModel(activity, mHandler);
    }

    public void start() {
        String country = LocationStore.getInstance(activity).getLocation().getCountryCode();
        // An empty stored country code falls back to the phone locale's country, for example "US"
        // under an en_US locale.
        model.queryCitiesByCountry(TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country);
        locateNow();
    }

    /** Locates the phone again and names the city it is in. */
    public void locateNow() {
        LocationStore.getInstance(activity).clearLocation();
        LocationBean location = LocationStore.getInstance(activity).getLocation();
        // Only a location of exactly 0,0 counts as unknown and skips the city query; one zero
        // coordinate alone still queries.
        if (location.getLat() != 0 || location.getLon() != 0) {
            // Longitude goes first, each as the text of a double, such as "121.47".
            model.queryPlaceByLocation(String.valueOf(location.getLon()), String.valueOf(location.getLat()));
        }
    }

    public void onPlaceClick(PlaceFacadeBean bean) {
        // The whole bean travels as fastjson text, so the caller reads EXTRA_PLACE and parses it
        // back into a PlaceFacadeBean.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_PLACE, JSON.toJSONString(bean)));
        activity.finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case 2:
                view.setLocationCityName((PlaceFacadeBean) result.getObj());
                break;
            case 4:
                view.updatePlaceList((List<PlaceFacadeBean>) result.getObj());
                break;
            case 1:
            case 3:
                ToastUtil.showToast(activity, result.getError());
                break;
            default:
                break;
        }
        // The base presenter still gets every message after the cases above.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Ends the model's requests first, so no answer reaches this presenter after the screen is
        // gone.
        model.onDestroy();
        super.onDestroy();
    }
}
