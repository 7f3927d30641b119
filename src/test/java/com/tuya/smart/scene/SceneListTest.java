/*
 * Checks the scene lists on the matrix tab, the scene screen and the home strip. The tests cover
 * what each lists, which screen a tap starts, a scene removed from the cloud after the lists
 * loaded, and a pull-to-refresh without a network. The texts helper, also used by the other scene
 * tests, gives a view a fixed 1080 by 4000 layout so a RecyclerView binds its rows. It then walks
 * the view tree depth first and collects the text of every TextView with the given id.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.scene.base.activity.SceneActivity;
import com.tuya.smart.scene.base.activity.SceneExecuteActivity;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.scene.matrix.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.matrix.activity.MatrixSceneListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.AppTestBase;
import unnamed.HomeSceneView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SceneListTest extends AppTestBase {

    /** The texts of the views with that id shown in the list, in order. */
    static List<String> texts(View list, int id) {
        // Fixed exact sizes are needed because these views are never laid out by a window; rows
        // that fall below 4000 pixels are not bound and so are not read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collect(list, id, texts);
        return texts;
    }

    /**
     * Visits a view before its children and children in index order, so texts come out in row
     * order; a matching view that is also a ViewGroup is still searched below.
     */
    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    @Test
    public void sceneTabListsTheUsersScenes() {
        loginAs("u1");
        MatrixSceneListActivity activity = Robolectric.buildActivity(MatrixSceneListActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.rv_scene);
        // The two stored scenes are listed in store order.
        assertEquals(Arrays.asList("Good morning", "Leave home"), texts(list, R.id.tv_scene_title));

        // The seeded scenes run the user's own lamp, once home has listed the devices.
        TuyaSmartDevice.getInstance().queryGwList();
        idle();
        // The run control inside the row is clicked, not the row itself.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_scene_function).performClick();
        assertEquals(MatrixSceneExecuteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sceneScreenListsScenesAndRunsOneOnTap() {
        loginAs("u1");
        SceneTestData.addDevices();
        SceneActivity activity = Robolectric.buildActivity(SceneActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.rv_scenes);
        assertEquals(Arrays.asList("Good morning", "Leave home"), texts(list, R.id.tv_scene_task_name_center));
        // The heading is a row of the same RecyclerView, so scene rows start at position 1 and
        // position 2 is Leave home.
        assertEquals(Arrays.asList("Smart scenes"), texts(list, R.id.tv_scene_title));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent run = shadowOf(activity).getNextStartedActivity();
        assertEquals(SceneExecuteActivity.class.getName(), run.getComponent().getClassName());
        SceneExecuteActivity screen = Robolectric.buildActivity(SceneExecuteActivity.class, run).setup().get();
        assertEquals("Leave home", ((TextView) screen.findViewById(R.id.tv_scene_name)).getText().toString());
        assertEquals(Arrays.asList("Desk lamp"), texts(screen.findViewById(R.id.rv_scene_task), R.id.tv_dev_name));
    }

    @Test
    public void aSceneRemovedOnAnotherPhoneSaysSoWhenRunFromTheSceneScreenOrTheHomeStrip() {
        loginAs("u1");
        SceneTestData.addDevices();
        SceneActivity screen = Robolectric.buildActivity(SceneActivity.class).setup().get();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The strip is built straight from HomeSceneView on a plain activity, with no parent view
        // and not attached.
        View strip = new HomeSceneView(home).createView(LayoutInflater.from(home), null, false);
        idle();
        RecyclerView rows = screen.findViewById(R.id.rv_scenes);
        assertEquals(Arrays.asList("Good morning", "Leave home"), texts(rows, R.id.tv_scene_task_name_center));
        assertEquals(Arrays.asList("Good morning", "Leave home"), texts(strip, R.id.tv_name));
        // The scene is removed only after both lists have loaded, so each still shows Leave home
        // when it is tapped.
        TuyaCloud.getInstance().list("scenes").remove(TuyaCloud.getInstance().find("scenes", "id", "s2"));

        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        // The message names the scene id of the tapped row.
        assertEquals("scene s2 not found", ShadowToast.getTextOfLatestToast());
        // Cleared so the strip's check below cannot pass on the scene screen's toast.
        ShadowToast.reset();
        // the strip starts with a spacer
        ((RecyclerView) strip.findViewById(R.id.recycler_home_scene)).findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals("scene s2 not found", ShadowToast.getTextOfLatestToast());
    }

    /** A pull without a network: the gesture leaves the spinner on, and the screen hears of it. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The spinner is switched on first, as a real drag would leave it, so the test shows the
        // screen turning it off again.
        layout.setRefreshing(true);
        // SceneRefreshLayout's listener has no getter, so it is read from the private mListener
        // field by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void aPullWithoutANetworkOnTheSceneTabOrScreenSaysSoAndStopsTheSpinner() throws Exception {
        loginAs("u1");
        MatrixSceneListActivity tab = Robolectric.buildActivity(MatrixSceneListActivity.class).setup().get();
        SceneActivity screen = Robolectric.buildActivity(SceneActivity.class).setup().get();
        idle();
        // With no active network, anything that asks ConnectivityManager sees the device as
        // offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (Activity activity : Arrays.asList(tab, screen)) {
            // Reset on each pass so the second screen's assertion cannot pass on the first
            // screen's toast.
            ShadowToast.reset();
            SwipeRefreshLayout layout = activity.findViewById(R.id.scene_list_swipe_container);
            pull(layout);
            // pull left the spinner on, so each screen must switch it off itself.
            assertFalse(layout.isRefreshing());
            assertEquals(activity.getString(R.string.ty_network_error), ShadowToast.getTextOfLatestToast());
        }
    }
}
