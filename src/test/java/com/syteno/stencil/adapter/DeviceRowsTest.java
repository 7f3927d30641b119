/*
 * Robolectric tests of CommonDeviceAdapter's device and group rows and of picking group members on
 * GroupDeviceListActivity, run against the seeded cloud after loginAs. Rows are bound in a
 * throwaway activity, and their quick data-point buttons are found by label and clicked. Each
 * click the adapter reports is recorded as a string, so the assertions compare the clicks in
 * order. The last test reads the saved group back from the cloud.
 */
package com.syteno.stencil.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.DpOperateBean;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DeviceRowsTest extends AppTestBase {
    /**
     * JUnit makes a fresh instance for each test, so the record starts empty; entries read "devId
     * dps" or "group id dps".
     */
    private final List<String> clicked = new ArrayList<>();

    /** The SDK's device cache outlives a test; start from the cloud's seed state. */
    @Before
    public void forgetCachedDevices() {
        TuyaSmartDevice.getInstance().onDestroy();
    }

    /** The beans' rows bound in order; the last one. */
    private View row(Object... beans) {
        // A set-up activity supplies the context and the ListView parents that the adapter
        // inflates into.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonDeviceAdapter adapter = new CommonDeviceAdapter(host, new ArrayList<>(Arrays.asList(beans)));
        adapter.setOnSwitchClickListener(new CommonDeviceAdapter.OnDpOperateClickListener() {
            @Override
            public void onDpOperateClick(DpOperateBean operateBean) {
                // A group id of -1 marks a device operation; for example, device lamp1 sending dp
                // 1 records lamp1 {"1":false}.
                clicked.add((operateBean.getGroupId() == -1 ? operateBean.getDevId() : "group " + operateBean.getGroupId()) + " " + operateBean.getDps());
            }

            @Override
            public void onDeviceClick(DeviceBean deviceBean) {
            }
        });
        // Earlier beans are bound first, with no view to recycle, so any state the adapter keeps
        // between getView calls is in place when the last row binds.
        for (int i = 0; i < beans.length - 1; i++) {
            adapter.getView(i, null, new ListView(host));
        }
        return adapter.getView(beans.length - 1, null, new ListView(host));
    }

    private static View button(View row, String name) {
        for (int id : new int[]{R.id.ll_quick_dp1, R.id.ll_quick_dp2, R.id.ll_quick_dp3, R.id.ll_quick_dp4,
                R.id.ll_2quick_dp1, R.id.ll_2quick_dp2, R.id.ll_2quick_dp3, R.id.ll_2quick_dp4}) {
            // Each quick slot holds one content group whose second child is the label. A match
            // returns the slot itself, which is the clickable view, and the method returns null
            // when no label matches.
            ViewGroup content = (ViewGroup) ((ViewGroup) row.findViewById(id)).getChildAt(0);
            if (name.equals(((TextView) content.getChildAt(1)).getText().toString())) {
                return row.findViewById(id);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aDeviceRowShowsItsDataPointButtonsAndSendsTheSwitch() {
        loginAs("u1");
        View row = row(TuyaUser.getDeviceInstance().getDev("lamp1"));
        assertEquals("Desk lamp", text(row, R.id.tv_device));
        assertEquals(View.GONE, row.findViewById(R.id.v_offline).getVisibility());
        // Both clicks go through the listener in click order, so the record lists the switch
        // before the mode.
        button(row, "Switch").performClick();
        button(row, "Mode").performClick();
        assertEquals("[lamp1 {\"1\":false}, lamp1 {\"2\":\"white\"}]", clicked.toString());
    }

    @Test
    public void anOfflineDeviceIsMaskedAndItsButtonsDoNothing() {
        loginAs("u1");
        View row = row(TuyaUser.getDeviceInstance().getDev("lamp2"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_offline).getVisibility());
        assertEquals("Offline", text(row, R.id.tv_device_status));
        // An offline row's buttons get no listener, so clicks cannot reach the adapter.
        assertFalse(button(row, "Switch").hasOnClickListeners());
    }

    @Test
    public void aGroupIsOnlineWhileOneMemberIs() {
        loginAs("u1");
        View row = row(TuyaUser.getDeviceInstance().getGroupBean(7));
        assertEquals("All lamps", text(row, R.id.tv_device));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_group).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.v_offline).getVisibility());
        // bound after the row of its member, the group's buttons still send to the group
        button(row(TuyaUser.getDeviceInstance().getDev("lamp1"), TuyaUser.getDeviceInstance().getGroupBean(7)), "Switch").performClick();
        assertEquals("[group 7 {\"1\":false}]", clicked.toString());
    }

    @Test
    public void groupMembersArePickedByTappingTheirRows() {
        loginAs("u1");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), GroupDeviceListActivity.class).putExtra("extra_group_id", 7L);
        GroupDeviceListActivity screen = Robolectric.buildActivity(GroupDeviceListActivity.class, edit).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_group_devices);
        // populateItems makes the list lay out its child views, so getChildAt can find the rows.
        shadowOf(list).populateItems();
        assertEquals("Hall lamp", text(list.getChildAt(1), R.id.tv_device));
        // Tapping the second row deselects that member, and after the list is populated again its
        // dot shows it as unselected.
        list.performItemClick(list.getChildAt(1), 1, 0);
        shadowOf(list).populateItems();
        ImageView dot = (ImageView) list.getChildAt(1).findViewById(R.id.iv_device_list_dot);
        assertEquals(R.drawable.ty_group_un_select, shadowOf(dot.getDrawable()).getCreatedFromResId());
        ((Toolbar) screen.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_group_save, 0);
        // Runs queued work so the save has reached the seeded cloud before the group is read back.
        idle();
        // Only lamp1 remains, so the tapped Hall lamp was dropped from group 7.
        assertEquals("[\"lamp1\"]", TuyaCloud.getInstance().find("groups", "id", "7").getJSONArray("devIds").toJSONString());
    }
}
