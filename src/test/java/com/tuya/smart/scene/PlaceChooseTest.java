/*
 * Drives the weather-condition flow through real activities under Robolectric. The scene editor
 * opens the condition device list, and its first row leads to a value list. That list refuses a
 * value until a city is picked on the place screen. The picked value then returns to the editor as
 * a condition titled by the city. A second test sets the location service's last known fix, checks
 * the place screen's current-location row, moves the fix and taps the row to see the city change.
 */
package com.tuya.smart.scene;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.ConditionReqBean;
import com.tuya.smart.scene.base.activity.OperateListActivity;
import com.tuya.smart.scene.base.activity.PlaceChooseActivity;
import com.tuya.smart.scene.base.activity.SceneConditionDeviceListActivity;
import com.tuya.smart.scene.base.activity.SceneCreateActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

import testsupport.AppTestBase;
import unnamed.LocationStore;
import unnamed.OperateListPresenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlaceChooseTest extends AppTestBase {
    /**
     * Read when JUnit builds the test instance, which it does once per test method, so
     * restoreLocale always sees the locale from before that method changed it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Locale.setDefault is JVM-wide, so without this the GERMANY set by the weather test would
        // leak into every later test in the same run.
        Locale.setDefault(locale);
    }

    /**
     * The cast is unchecked, so a missing view or one that is not a TextView fails the test with
     * an exception rather than an assertion message.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aWeatherConditionTakesTheCityPickedAmongTheCitiesOfThePhonesCountry() {
        // The city list is later asserted to be Berlin and Munich, so the default locale decides
        // which country's cities the place screen offers.
        Locale.setDefault(Locale.GERMANY);
        loginAs("u1");
        SceneCreateActivity editor = Robolectric.buildActivity(SceneCreateActivity.class).setup().get();
        editor.findViewById(R.id.tv_add_condition).performClick();
        // The request intent is kept because the final pick is handed back to the editor as the
        // answer to this request.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        Activity devices = Robolectric.buildActivity(SceneConditionDeviceListActivity.class, request.intent).setup().get();
        // Row 0 of the device list is the one that leads to the weather value list asserted next.
        idle();
        ((ListView) devices.findViewById(R.id.lv_device_list)).performItemClick(null, 0, 0);

        // The value list is started without asking for a result, so it is built from the device
        // list's last plainly started intent.
        OperateListActivity values = Robolectric.buildActivity(OperateListActivity.class, shadowOf(devices).getNextStartedActivity()).setup().get();
        assertEquals("Choose a city", text(values, R.id.tv_location_city));
        RecyclerView valueRows = values.findViewById(R.id.rv_func_list);
        // Besides reading titles, SceneListTest.texts lays the RecyclerView out, which binds its
        // rows so findViewHolderForAdapterPosition below returns a holder instead of null.
        assertEquals(Arrays.asList("Sunny", "Cloudy", "Rainy", "Snowy"), SceneListTest.texts(valueRows, R.id.tv_title));
        // a value without a city is not taken
        valueRows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The refusal shows as a toast whose text matches the empty city label.
        assertEquals("Choose a city", ShadowToast.getTextOfLatestToast());

        values.findViewById(R.id.rl_location).performClick();
        // Robolectric does not route results between activities built separately, so the place
        // screen's result intent is later handed back by hand with receiveResult.
        ShadowActivity.IntentForResult placeRequest = shadowOf(values).getNextStartedActivityForResult();
        PlaceChooseActivity places = Robolectric.buildActivity(PlaceChooseActivity.class, placeRequest.intent).setup().get();
        idle();
        RecyclerView cities = places.findViewById(R.id.recycler_city);
        // Exactly two cities are listed, so child index 1 in the click below is Munich.
        assertEquals(Arrays.asList("Berlin", "Munich"), SceneListTest.texts(cities, R.id.tv_city_name));
        cities.getChildAt(1).performClick();
        shadowOf(values).receiveResult(placeRequest.intent, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        assertEquals("Munich", text(values, R.id.tv_location_city));

        valueRows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picked = shadowOf(values).getResultIntent();
        ConditionReqBean condition = JSON.parseObject(picked.getStringExtra(OperateListPresenter.EXTRA_CONDITION), ConditionReqBean.class);
        // The expression is a list of [variable, operator, value] triples, and the city does not
        // appear in it; the city only shows as the condition's title in the editor.
        assertEquals("[[\"$weather\",\"==\",\"Sunny\"]]", JSON.toJSONString(condition.getExpr()));
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, picked);
        assertEquals(Arrays.asList("Munich"), SceneListTest.texts(editor.findViewById(R.id.rv_scene_conditions), R.id.tv_title));
        // Title and subtitle are separate views of the same row: the city names the condition, and
        // the chosen value forms its sentence.
        assertEquals(Arrays.asList("Weather equals Sunny"), SceneListTest.texts(editor.findViewById(R.id.rv_scene_conditions), R.id.tv_subtitle));
    }

    /**
     * Sets only the GPS provider's last known location on the shadow location manager; nothing is
     * sent to registered listeners.
     */
    private static void phoneAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void theCurrentLocationRowNamesTheCityThePhoneIsInNow() {
        loginAs("u1");
        // The location permission is granted on the application before the place screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        phoneAt(48.86, 2.35);
        // where the home screen found the phone as it opened
        LocationStore.getInstance(RuntimeEnvironment.getApplication()).clearLocation();
        PlaceChooseActivity places = Robolectric.buildActivity(PlaceChooseActivity.class).setup().get();
        idle();
        assertEquals("Paris", text(places, R.id.tv_city_location));
        // the phone has moved: tapping the row locates it again
        phoneAt(52.5, 13.4);
        // The fix was moved to 52.5, 13.4, and the row changing from Paris to Berlin shows that
        // the tap reads the location again instead of keeping the first result.
        places.findViewById(R.id.fl_location_now).performClick();
        idle();
        assertEquals("Berlin", text(places, R.id.tv_city_location));
    }
}
