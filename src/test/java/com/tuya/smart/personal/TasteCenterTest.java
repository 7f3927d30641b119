/*
 * Robolectric tests for the experience center, which lists the cloud's demo devices and opens a
 * demo's panel. The first test reaches the screen through the router's experience link and checks
 * the list. It then removes a demo from the cloud, triggers a pull-to-refresh, taps the remaining
 * demo, and follows the panel that the tap starts. The second test deletes a demo's UI package
 * from the cloud state and checks the toast the tap then shows.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.personal.base.activity.TasteCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppTestBase;
import unnamed.LinkRouteProvider;
import unnamed.PersonalActionProvider;
import unnamed.Router;
import unnamed.UrlParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TasteCenterTest extends AppTestBase {

    @Test
    public void experienceCenterListsTheDevicesAndOpensOne() throws Exception {
        loginAs("u1");
        Router.getInstance().registerProvider(new LinkRouteProvider());
        Router.getInstance().registerProvider(new PersonalActionProvider());
        // A plain Activity serves as the starting context, so the intent UrlParser starts can be
        // read from its shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new UrlParser(UrlParser.buildUrl("experience")).open(home);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(TasteCenterActivity.class.getName(), opened.getComponent().getClassName());
        TasteCenterActivity activity = Robolectric.buildActivity(TasteCenterActivity.class, opened).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.lv_device_list);
        // the cloud's demo devices, not the user's own (a camera and a BLE lamp have no panel to try)
        assertEquals("[Colour lamp, Smart socket]", names(list).toString());
        // a demo the cloud takes away leaves the list at a pull
        TuyaCloud.getInstance().list("devices").removeIf(d -> "demo2".equals(((JSONObject) d).getString("devId")));
        // SwipeRefreshLayout keeps its listener in the private mListener field, so it is read by
        // reflection and onRefresh is called directly, acting as a user's pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
        idle();
        assertEquals("[Colour lamp]", names(list).toString());
        // Row 0 holds no device (names() skips it), so index 1 is the first demo row, the colour
        // lamp demo1.
        list.getChildAt(1).findViewById(R.id.tv_gotodev_detail).performClick();
        // The panel's UI package comes from the cloud's download server first.
        Intent panel = null;
        // The download may finish outside the main looper, so the loop idles and sleeps 50 ms up
        // to 100 times, about five seconds, until a started activity appears.
        for (int i = 0; i < 100 && panel == null; i++) {
            idle();
            Thread.sleep(50);
            panel = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(TYRCTSmartPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("demo1", panel.getStringExtra("devId"));
        // isVDevice set to true marks the panel as opened for a demo rather than one of the user's
        // devices.
        assertTrue(panel.getBooleanExtra("isVDevice", false));
        TYRCTSmartPanelActivity demoPanel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, panel).setup().get();
        // the panel starts from the demo's data that the experience center's list brought
        android.os.Bundle devInfo = demoPanel.getIntent().getBundleExtra("devInfo");
        assertEquals("Colour lamp", devInfo.getString("name"));
        // dps is a nested Bundle keyed by data point id, and id 3 holds the integer 70.
        assertEquals(70, devInfo.getBundle("dps").get("3"));
        // and shows the demo's name and data points, though it is none of the user's devices
        assertEquals("Colour lamp", demoPanel.getTitle().toString());
        assertTrue(((TextView) demoPanel.findViewById(R.id.tv_panel_dps)).getText().toString().contains("\"3\":70"));
    }

    /** A demo whose panel the server no longer has: the tap says why. */
    @Test
    public void aDemoWhosePanelCannotBeDownloadedSaysWhy() {
        loginAs("u1");
        // Removing sock01 from uiPackages keeps the socket demo listed but leaves it with no panel
        // to download.
        TuyaCloud.getInstance().state().getJSONObject("uiPackages").remove("sock01");
        TasteCenterActivity activity = Robolectric.buildActivity(TasteCenterActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.lv_device_list);
        assertEquals("[Colour lamp, Smart socket]", names(list).toString());
        // Row 2 is the socket, the second demo after the non-device row 0.
        list.getChildAt(2).findViewById(R.id.tv_gotodev_detail).performClick();
        idle();
        assertEquals("ui sock01 not found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lays the list out in a 1080 by 4000 box so that every row is bound, then collects each row's
     * tv_device text from index 1 on.
     */
    private static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_device)).getText().toString());
        }
        return names;
    }
}
