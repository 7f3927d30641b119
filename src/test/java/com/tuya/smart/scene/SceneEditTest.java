/*
 * Exercises the scene editors end to end under Robolectric as user u1 with the test devices added.
 * The tests create a scene from a condition and an action, edit the name and a picked value of
 * saved scenes, delete one and refuse a blank name. Each pick walks device list, data-point list
 * and value list. The value screen's result intent is handed back to the editor by hand, because
 * Robolectric does not deliver results between activities built separately. Saving goes through
 * the toolbar menu, and outcomes are read back from the scene records held by the cloud singleton.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.scene.base.activity.OperateListActivity;
import com.tuya.smart.scene.base.activity.SceneConditionDeviceListActivity;
import com.tuya.smart.scene.base.activity.SceneCreateActivity;
import com.tuya.smart.scene.base.activity.SceneEditActivity;
import com.tuya.smart.scene.base.activity.SceneFuncListActivity;
import com.tuya.smart.scene.base.activity.SceneTaskDeviceListActivity;
import com.tuya.smart.scene.matrix.activity.MatrixSceneListActivity;
import com.syteno.stencil.bean.SceneReqBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SceneEditTest extends AppTestBase {

    @Before
    public void signIn() {
        // addDevices adds only devices; the scenes s1 "Good morning" and s2 "Leave home" that
        // these tests open are already in the cloud records.
        loginAs("u1");
        SceneTestData.addDevices();
        idle();
    }

    /** Picks, from the editor's add button, the device, its data point and the first choice; the pick goes back to the editor. */
    private static void pick(Activity editor, int addButton, Class<? extends Activity> deviceList, String device, String point) {
        editor.findViewById(addButton).performClick();
        // Only the editor's request asks for a result; the same intent is passed back to
        // receiveResult at the end so the pick reaches that request.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Fails here if the add button opened the other device list, for example the condition
        // button leading to the task list.
        assertEquals(deviceList.getName(), request.getComponent().getClassName());
        Activity devices = Robolectric.buildActivity(deviceList, request).setup().get();
        idle();
        ListView deviceRows = devices.findViewById(R.id.lv_device_list);
        // Rows are found by title, so the tests do not depend on the order of devices or points in
        // the lists.
        deviceRows.performItemClick(null, indexOf(deviceRows, device), 0);

        Activity points = Robolectric.buildActivity(SceneFuncListActivity.class, shadowOf(devices).getNextStartedActivity()).setup().get();
        idle();
        ListView pointRows = points.findViewById(R.id.lv_func_list);
        pointRows.performItemClick(null, indexOf(pointRows, point), 0);

        OperateListActivity values = Robolectric.buildActivity(OperateListActivity.class, shadowOf(points).getNextStartedActivity()).setup().get();
        RecyclerView valueRows = values.findViewById(R.id.rv_func_list);
        // Called only to lay the RecyclerView out; an unmeasured RecyclerView has no view holders,
        // so the next line would get null and throw.
        SceneListTest.texts(valueRows, R.id.tv_title);
        // Position 0 is the first value offered, which is On for both the switch and the door
        // points, as the subtitle assertions show.
        valueRows.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(values).getResultIntent());
    }

    /**
     * Data-point rows are MenuBean items and device rows are SceneDevBean items; any other item
     * type fails the cast. A title not found throws AssertionError naming the missing row.
     */
    private static int indexOf(ListView rows, String title) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            String name = item instanceof com.syteno.stencil.bean.MenuBean ? ((com.syteno.stencil.bean.MenuBean) item).getTitle()
                    : ((com.syteno.stencil.bean.SceneDevBean) item).getName();
            if (title.equals(name)) {
                return i;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    private static void save(Activity editor) {
        Toolbar toolbar = editor.findViewById(R.id.toolbar_top_view);
        // Runs the save menu item's action directly, as a tap on it would, without laying out or
        // opening the toolbar.
        toolbar.getMenu().performIdentifierAction(R.id.action_scene_save, 0);
        idle();
    }

    /**
     * The deletion and rename tests expect null back when no scene has that name.
     */
    private static JSONObject cloudScene(String name) {
        return TuyaCloud.getInstance().find("scenes", "name", name);
    }

    @Test
    public void createSceneWithConditionAndSwitchAction() {
        SceneCreateActivity editor = Robolectric.buildActivity(SceneCreateActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Door opens");
        pick(editor, R.id.tv_add_condition, SceneConditionDeviceListActivity.class, "Hub", "Door");
        pick(editor, R.id.tv_add_task, SceneTaskDeviceListActivity.class, "Lamp", "Switch");
        // Both picks show in the editor before anything is saved: the condition as "point equals
        // value" and the action as "point: value".
        assertEquals(Arrays.asList("Door equals On"), SceneListTest.texts(editor.findViewById(R.id.rv_scene_conditions), R.id.tv_subtitle));
        assertEquals(Arrays.asList("Switch: On"), SceneListTest.texts(editor.findViewById(R.id.rv_scene_tasks), R.id.tv_subtitle));

        save(editor);
        // A successful save finishes the editor.
        assertTrue(editor.isFinishing());
        JSONObject saved = cloudScene("Door opens");
        // The door condition is stored as the triple "$dp1" == true, while the action's
        // executorProperty maps the dp id "1" straight to the value.
        assertEquals("[[\"$dp1\",\"==\",true]]", saved.getJSONArray("conditions").getJSONObject(0).getJSONArray("expr").toJSONString());
        assertEquals("{\"1\":true}", saved.getJSONArray("actions").getJSONObject(0).getJSONObject("executorProperty").toJSONString());

        MatrixSceneListActivity list = Robolectric.buildActivity(MatrixSceneListActivity.class).setup().get();
        idle();
        // The new scene is listed last, after the two scenes already stored.
        assertEquals(Arrays.asList("Good morning", "Leave home", "Door opens"),
                SceneListTest.texts(list.findViewById(R.id.rv_scene), R.id.tv_scene_title));
    }

    @Test
    public void aDeviceWithoutSubDevicesOffersItsFirstDataPointAlone() {
        SceneCreateActivity editor = Robolectric.buildActivity(SceneCreateActivity.class).setup().get();
        editor.findViewById(R.id.tv_add_condition).performClick();
        Activity devices = Robolectric.buildActivity(SceneConditionDeviceListActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        idle();
        ListView deviceRows = devices.findViewById(R.id.lv_device_list);
        deviceRows.performItemClick(null, indexOf(deviceRows, "Lamp"), 0);
        Activity points = Robolectric.buildActivity(SceneFuncListActivity.class, shadowOf(devices).getNextStartedActivity()).setup().get();
        idle();
        // Lamp has no sub-devices, so only its first data point is offered.
        assertEquals(1, ((ListView) points.findViewById(R.id.lv_func_list)).getAdapter().getCount());
    }

    private SceneEditActivity openEditor(String sceneId) {
        // Round-trips the stored record through JSON into a SceneReqBean, the type the edit-intent
        // factory takes.
        SceneReqBean scene = JSON.parseObject(TuyaCloud.getInstance().find("scenes", "id", sceneId).toJSONString(), SceneReqBean.class);
        // Built but never set up; it serves only as the Context for building the intent.
        Activity list = Robolectric.buildActivity(Activity.class).get();
        return Robolectric.buildActivity(SceneEditActivity.class, SceneEditActivity.getStartEditSceneIntent(list, scene)).setup().get();
    }

    /** Taps the first row of the editor's list, and picks Off of the values offered (On, Off). */
    private static void pickOffForTheFirstRow(SceneEditActivity editor, RecyclerView rows) {
        // Lays the list out so the first row's view holder exists before it is tapped.
        SceneListTest.texts(rows, R.id.tv_subtitle);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        OperateListActivity values = Robolectric.buildActivity(OperateListActivity.class, request).setup().get();
        RecyclerView valueRows = values.findViewById(R.id.rv_func_list);
        assertEquals(Arrays.asList("On", "Off"), SceneListTest.texts(valueRows, R.id.tv_title));
        // Position 1 is Off, per the assertion just above.
        valueRows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(values).getResultIntent());
    }

    @Test
    public void editSceneNameAndTheValueOfAnAction() {
        SceneEditActivity editor = openEditor("s1");
        EditText name = editor.findViewById(R.id.et_scene_name);
        // The name field is filled from the stored s1 record.
        assertEquals("Good morning", name.getText().toString());
        name.setText("Wake up");
        // a tapped action's value is picked again
        RecyclerView tasks = editor.findViewById(R.id.rv_scene_tasks);
        pickOffForTheFirstRow(editor, tasks);
        assertEquals(Arrays.asList("Switch: Off"), SceneListTest.texts(tasks, R.id.tv_subtitle));
        save(editor);
        // The record found by its new name still has id s1, so the save updated the scene instead
        // of adding another.
        assertEquals("s1", cloudScene("Wake up").getString("id"));
        // Still one action: picking again replaced the value rather than appending a second
        // action.
        assertEquals(1, cloudScene("Wake up").getJSONArray("actions").size());
        assertEquals("{\"1\":false}", cloudScene("Wake up").getJSONArray("actions").getJSONObject(0).getJSONObject("executorProperty").toJSONString());
    }

    @Test
    public void aTappedConditionPicksItsValueAgain() {
        // Gives s1 a stored condition with id c1 before the editor opens, since openEditor reads
        // the record at that point.
        TuyaCloud.getInstance().find("scenes", "id", "s1").put("conditions", JSON.parseArray("[{\"id\":\"c1\",\"entityId\":\"gw1\","
                + "\"entityName\":\"Hub\",\"expr\":[[\"$dp1\",\"==\",true]],\"exprDisplay\":\"Door equals On\"}]"));
        SceneEditActivity editor = openEditor("s1");
        RecyclerView conditions = editor.findViewById(R.id.rv_scene_conditions);
        pickOffForTheFirstRow(editor, conditions);
        assertEquals(Arrays.asList("Door equals Off"), SceneListTest.texts(conditions, R.id.tv_subtitle));
        save(editor);
        JSONObject condition = cloudScene("Good morning").getJSONArray("conditions").getJSONObject(0);
        // The condition keeps its id c1, so it was updated in place rather than replaced by a new
        // one.
        assertEquals("c1", condition.getString("id"));
        assertEquals("[[\"$dp1\",\"==\",false]]", condition.getJSONArray("expr").toJSONString());
    }

    @Test
    public void deleteScene() {
        SceneEditActivity editor = openEditor("s2");
        editor.findViewById(R.id.tv_scene_delete).performClick();
        // The delete tap raises a confirmation dialog; the scene is removed only through its
        // positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(cloudScene("Leave home"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void emptySceneNameIsRefused() {
        SceneEditActivity editor = openEditor("s1");
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("  ");
        // The name holds only spaces, so this refusal shows the blank check trims the name before
        // testing it for empty.
        save(editor);
        assertEquals("Please enter a scene name", ShadowToast.getTextOfLatestToast());
        // The stored scene is unchanged: s1 is still found under its old name.
        assertEquals("s1", cloudScene("Good morning").getString("id"));
    }
}
