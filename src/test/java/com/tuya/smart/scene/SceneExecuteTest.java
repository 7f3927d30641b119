/*
 * Runs scenes from two list screens and checks what each shows per action. On the matrix tab the
 * run screen lists each action's device and marks the offline fan at once. It sets the online
 * lamp's dp in the cloud record, and marks the heater, still unanswered after
 * SceneExecutePresenter.TIMEOUT_MS, as giving no response. On the scene screen, a scene whose
 * devices are offline or absent from the device records opens an error screen listing them instead
 * of running.
 */
package com.tuya.smart.scene;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.scene.base.activity.ErrorSeceneExecuteActivity;
import com.tuya.smart.scene.base.activity.SceneActivity;
import com.tuya.smart.scene.matrix.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.matrix.activity.MatrixSceneListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import testsupport.AppTestBase;
import unnamed.SceneExecutePresenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SceneExecuteTest extends AppTestBase {

    @Test
    public void runSceneShowsEachTaskStatus() {
        loginAs("u1");
        SceneTestData.addDevices();
        // Lamp takes the switch, the fan is offline, the heater has no dp 9 and does not answer.
        TuyaCloud.getInstance().find("scenes", "id", "s1").put("actions", JSON.parseArray("["
                + "{\"entityId\":\"sw1\",\"entityName\":\"Lamp\",\"executorProperty\":{\"1\":true},\"actionDisplay\":\"Switch: On\"},"
                + "{\"entityId\":\"sw2\",\"entityName\":\"Fan\",\"executorProperty\":{\"1\":true},\"actionDisplay\":\"Switch: On\"},"
                + "{\"entityId\":\"sw3\",\"entityName\":\"Heater\",\"executorProperty\":{\"9\":true},\"actionDisplay\":\"Boost: On\"}]"));
        MatrixSceneListActivity list = Robolectric.buildActivity(MatrixSceneListActivity.class).setup().get();
        idle();
        RecyclerView scenes = list.findViewById(R.id.rv_scene);
        // Called only to lay the list out so the row holder used next exists.
        SceneListTest.texts(scenes, R.id.tv_scene_title);
        // The tip header comes first, then "Good morning".
        scenes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_scene_function).performClick();

        Intent run = shadowOf(list).getNextStartedActivity();
        MatrixSceneExecuteActivity screen = Robolectric.buildActivity(MatrixSceneExecuteActivity.class, run).setup().get();
        idle();
        assertEquals("Good morning", ((TextView) screen.findViewById(R.id.tv_scene_name)).getText().toString());
        RecyclerView tasks = screen.findViewById(R.id.rv_scene_task);
        assertEquals(Arrays.asList("Lamp", "Fan", "Heater"), SceneListTest.texts(tasks, R.id.tv_dev_name));
        // Right after the run only the fan has a status; the lamp and heater rows stay blank.
        assertEquals(Arrays.asList("", "Device offline", ""), SceneListTest.texts(tasks, R.id.tv_scene_status));
        // The lamp's dp 1, added as false by SceneTestData, is now true in the cloud record.
        assertEquals(true, TuyaCloud.getInstance().find("devices", "devId", "sw1").getJSONObject("dps").getBoolean("1"));

        // Advances the main looper one millisecond past the presenter's timeout so it fires; the
        // lamp stays blank and only the unanswered heater turns to No response.
        ShadowLooper.idleMainLooper(SceneExecutePresenter.TIMEOUT_MS + 1, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("", "Device offline", "No response"), SceneListTest.texts(tasks, R.id.tv_scene_status));
    }

    @Test
    public void aSceneWhoseDevicesAreOfflineOrRemovedListsThemInsteadOfRunning() {
        loginAs("u1");
        SceneTestData.addDevices();
        TuyaCloud.getInstance().find("scenes", "id", "s1").put("actions", JSON.parseArray("["
                + "{\"entityId\":\"sw2\",\"entityName\":\"Old fan\",\"executorProperty\":{\"1\":true},\"actionDisplay\":\"Switch: On\"},"
                + "{\"entityId\":\"gone\",\"entityName\":\"Heater 2\",\"executorProperty\":{\"1\":true},\"actionDisplay\":\"Switch: On\"}]"));
        SceneActivity list = Robolectric.buildActivity(SceneActivity.class).setup().get();
        idle();
        RecyclerView scenes = list.findViewById(R.id.rv_scenes);
        SceneListTest.texts(scenes, R.id.tv_scene_task_name_center);
        // Position 0 holds the "Smart scenes" heading, so position 1 is s1.
        scenes.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent shown = shadowOf(list).getNextStartedActivity();
        // None of s1's action devices can run, so the tap starts the error screen instead of a run
        // screen.
        assertEquals(ErrorSeceneExecuteActivity.class.getName(), shown.getComponent().getClassName());
        ErrorSeceneExecuteActivity screen = Robolectric.buildActivity(ErrorSeceneExecuteActivity.class, shown).setup().get();
        // an offline device shows under its own name, a removed one under the scene's
        assertEquals(Arrays.asList("Fan", "Heater 2"), SceneListTest.texts(screen.findViewById(R.id.rv_scene_list), R.id.tv_dev_name));
    }
}
