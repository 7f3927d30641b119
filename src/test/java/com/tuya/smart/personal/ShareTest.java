/*
 * Robolectric tests that drive the device-sharing screens as a user would, and check both what
 * each screen shows and what the in-memory cloud stores. Before each test the share routes are
 * registered, u1 is logged in, and the cloud's device list is reset to the single lamp d1 that u1
 * owns. Tests chain screens by taking the intent each activity starts and building the next
 * activity from it. They call idle() after every action that goes through the cloud, so its
 * callbacks have run before the asserts.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.personal.base.activity.share.DevShareEditActivity;
import com.tuya.smart.personal.base.activity.share.GroupSharedMemberAddActivity;
import com.tuya.smart.personal.base.activity.share.SelectShareDevsActivity;
import com.tuya.smart.personal.base.activity.share.SelectSharedMemberAddActivity;
import com.tuya.smart.personal.base.activity.share.SharedActivity;
import com.tuya.smart.personal.base.activity.share.SharedDevsStatusActivity;
import com.tuya.smart.personal.base.activity.share.UserShareEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestBase;
import unnamed.PersonalActionProvider;
import unnamed.Router;
import unnamed.ShareActionProvider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestBase {

    /**
     * Clearing the devices list before adding the lamp leaves the cloud with exactly one device,
     * whatever earlier tests stored, so the share screens can expect the lamp as their first row.
     * queryGwList then loads it into the device store, and idle() lets that load finish before the
     * test body runs.
     */
    @Before
    public void lampAndRoutes() {
        Router.getInstance().registerProvider(new ShareActionProvider());
        loginAs("u1");
        TuyaCloud.getInstance().list("devices").clear();
        TuyaCloud.getInstance().list("devices").add(JSON.parseObject(
                "{\"devId\":\"d1\",\"name\":\"Lamp\",\"ownerId\":\"u1\",\"online\":true,\"productId\":\"p1\",\"dps\":{\"1\":false}}"));
        TuyaSmartDevice.getInstance().queryGwList();
        idle();
    }

    /** Picks the lamp and goes on to the member screen, as a user does. */
    private SelectSharedMemberAddActivity memberScreen() {
        SelectShareDevsActivity select = Robolectric.buildActivity(SelectShareDevsActivity.class).setup().get();
        idle();
        RecyclerView devs = select.findViewById(R.id.rv_share_devs);
        // The RecyclerView is measured and laid out in an exact 1080 by 2000 box so that its rows
        // exist and getChildAt(0) has a bound row to return.
        devs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        devs.layout(0, 0, 1080, 2000);
        assertEquals("Lamp", ((TextView) devs.getChildAt(0).findViewById(R.id.tv_share_devs_name)).getText().toString());
        // Switching the row's toggle selects the lamp, and the next button starts the member
        // screen. That activity is built from the very intent the select screen started, so
        // whatever the select screen put in it reaches the member screen.
        devs.getChildAt(0).findViewById(R.id.sb_share_devs_switch).performClick();
        select.findViewById(R.id.tv_share_next).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        return Robolectric.buildActivity(SelectSharedMemberAddActivity.class, next).setup().get();
    }

    /**
     * Depth-first search returning the first view of the given type, the root included, or null if
     * there is none. A subtree is searched fully before its next sibling in index order. Dialogs
     * use it to find their EditText or ListView by type rather than by id.
     */
    private static <T extends View> T viewIn(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = viewIn(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Walks a whole share: member screen, country picker, submit and status screen, then the
     * sent-shares list, the member's edit screen and deletion.
     */
    @Test
    public void shareALampWithAMemberOfAnotherCountryThenSeeAndRemoveTheMember() {
        SelectSharedMemberAddActivity add = memberScreen();
        // +86 is the country code the member screen shows before any country is picked.
        assertEquals("+86", ((TextView) add.findViewById(R.id.tv_country)).getText().toString());
        add.findViewById(R.id.tv_country).performClick();
        // The country tap starts the picker for a result. The test builds the picker from that
        // intent, clicks the matching row, and passes the picker's result intent back through
        // receiveResult, which is what changes tv_country to +1.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class, pick).setup().get();
        ListView countryRows = countries.findViewById(R.id.lv_country);
        // Rows are compared as whole labels, such as "United States +1", and the loop checks every
        // row rather than stopping at the match.
        for (int i = 0; i < countryRows.getCount(); i++) {
            if ("United States +1".equals(countryRows.getItemAtPosition(i))) {
                countryRows.performItemClick(null, i, 0);
            }
        }
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        assertEquals("+1", ((TextView) add.findViewById(R.id.tv_country)).getText().toString());
        ((EditText) add.findViewById(R.id.et_mobile)).setText("2025550100");
        add.findViewById(R.id.tv_share_submit).performClick();
        // idle() lets the cloud's share call complete, after which the member screen starts the
        // status screen.
        idle();
        Intent status = shadowOf(add).getNextStartedActivity();
        SharedDevsStatusActivity done = Robolectric.buildActivity(SharedDevsStatusActivity.class, status).setup().get();
        // The status names the account the cloud found for the typed number, not the number
        // itself.
        assertEquals("Shared with Bob", ((TextView) done.findViewById(R.id.tv_share_status)).getText().toString());

        // Opened without a current_tab extra, SharedActivity lists the shares the user gave, with
        // each row showing a member name followed by the number.
        SharedActivity sent = Robolectric.buildActivity(SharedActivity.class).setup().get();
        idle();
        ListView list = sent.findViewById(R.id.lv_shared);
        assertEquals("Bob (2025550100)", list.getAdapter().getItem(0));
        // tapped, the member shows with the devices shared
        list.performItemClick(null, 0, 0);
        UserShareEditActivity member = Robolectric.buildActivity(UserShareEditActivity.class, shadowOf(sent).getNextStartedActivity()).setup().get();
        idle();
        // A visible mode_shared_member_edit shows the edit screen opened in its member mode.
        assertEquals(View.VISIBLE, member.findViewById(R.id.mode_shared_member_edit).getVisibility());
        assertEquals("Bob", ((TextView) member.findViewById(R.id.et_name)).getText().toString());

        // removeTheOnlyRow also checks that the cloud's shares are empty, so the delete is proven
        // to reach the cloud and not only the list.
        removeTheOnlyRow(list);
    }

    /** Tab 1 (as the offline dialog's "Leave share" opens it) lists who shares with the user: a tap shows the share, whose sharer is renamed, and a long press leaves it. */
    @Test
    public void theSecondTabListsWhoSharesWithTheUserWhoIsRenamedThenLeft() throws Exception {
        // The share is made directly through the cloud call while u1 is logged in, and then the
        // session switches to u2, the account holding that number. fastjson's lenient parser
        // accepts the unquoted keys and single quotes.
        TuyaCloud.getInstance().call("tuya.m.share.dev.add", JSON.parseObject("{countryCode:'1',mobile:'2025550100',devIds:'d1'}"), true);
        loginAs("u2");
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), SharedActivity.class).putExtra("current_tab", 1);
        ActivityController<SharedActivity> received = Robolectric.buildActivity(SharedActivity.class, tab).setup();
        idle();
        ListView list = received.get().findViewById(R.id.lv_shared);
        // The row shows how the cloud names the sharer u1, together with u1's number.
        assertEquals("Ann (13800000000)", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        UserShareEditActivity share = Robolectric.buildActivity(UserShareEditActivity.class, shadowOf(received.get()).getNextStartedActivity()).setup().get();
        idle();
        // Exactly one shared device is listed: the lamp.
        assertEquals(1, ((RecyclerView) share.findViewById(R.id.rv_share_devs)).getAdapter().getItemCount());
        share.findViewById(R.id.fl_name).performClick();
        // The name row opens an AlertDialog. Its EditText is found by type through viewIn, and the
        // positive button saves the new name.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        viewIn(input.getWindow().getDecorView(), EditText.class).setText("Mom");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Mom", ((TextView) share.findViewById(R.id.et_name)).getText().toString());
        // Only after this pause and resume does the list row show the new name.
        received.pause().resume();
        idle();
        assertEquals("Mom (13800000000)", list.getAdapter().getItem(0));

        removeTheOnlyRow(list);
    }

    /** A long press on the list's one row, Delete and OK: the list and the cloud's shares are empty. */
    private static void removeTheOnlyRow(ListView list) {
        // The long-click listener is called directly with a null view at position 0. It opens a
        // dialog whose list's first item is clicked as Delete, and the positive button of the next
        // dialog confirms the removal.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        viewIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The removal goes through the cloud, so idle() must run before the list and the stored
        // shares are checked.
        idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, TuyaCloud.getInstance().list("shares").size());
    }

    /** Sharing fails, with the cloud's reason shown, for an account nobody holds and for the user's own number. */
    @Test
    public void sharingWithAnUnknownAccountOrOneselfFails() {
        // Each case pairs a typed number with the full status text expected: the cloud's reason
        // follows "Sharing failed: ". 19999999999 matches no account, and 13800000000 is u1's own
        // number.
        String[][] cases = {{"19999999999", "Sharing failed: The account does not exist"},
                {"13800000000", "Sharing failed: You cannot share with yourself"}};
        for (String[] c : cases) {
            // memberScreen runs again for each case, so every attempt starts from a fresh select
            // screen and member screen.
            SelectSharedMemberAddActivity add = memberScreen();
            ((EditText) add.findViewById(R.id.et_mobile)).setText(c[0]);
            add.findViewById(R.id.tv_share_submit).performClick();
            idle();
            SharedDevsStatusActivity done = Robolectric.buildActivity(SharedDevsStatusActivity.class,
                    shadowOf(add).getNextStartedActivity()).setup().get();
            assertEquals(c[1], ((TextView) done.findViewById(R.id.tv_share_status)).getText().toString());
        }
        // Neither failed attempt may leave a share record behind.
        assertEquals(0, TuyaCloud.getInstance().list("shares").size());
    }

    /**
     * Shares a group from its panel menu, then adds a member from the group's member editor.
     */
    @Test
    public void aGroupsMoreMenuSharesTheGroupAndListsItsMembers() {
        // PersonalActionProvider is added to the share provider so that the menu's Sharing item
        // has a route to follow.
        Router.getInstance().registerProvider(new PersonalActionProvider());
        // u2 gets phoneCode 86, matching the +86 the member screens start with, because this test
        // types u2's number without picking a country.
        TuyaCloud.getInstance().find("users", "uid", "u2").put("phoneCode", "86");
        // the more menu of the user's own group, as the home list and the group panel open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanelMoreActivity.class)
                .putExtra("extra_panel_more_panel", 3).putExtra("extra_panel_name", "All lamps")
                .putExtra("extra_panel_group_id", 7L);
        PanelMoreActivity more = Robolectric.buildActivity(PanelMoreActivity.class, intent).setup().get();
        RecyclerView menu = more.findViewById(R.id.recycler_panel_more);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 2000);
        // After layout, each menu row's title is compared, and the row titled Sharing is clicked.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("Sharing".equals(((TextView) menu.getChildAt(i).findViewById(R.id.tv_menu_title)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
        Intent members = shadowOf(more).getNextStartedActivity();
        assertEquals(DevShareEditActivity.class.getName(), members.getComponent().getClassName());
        // Group id 7 must reach the member editor under intent_groupid, and -1 is only the
        // fallback if it were missing.
        assertEquals(7L, members.getLongExtra("intent_groupid", -1));
        DevShareEditActivity edit = Robolectric.buildActivity(DevShareEditActivity.class, members).setup().get();
        idle();
        edit.findViewById(R.id.tv_share_add_member).performClick();
        Intent addIntent = shadowOf(edit).getNextStartedActivity();
        assertEquals(GroupSharedMemberAddActivity.class.getName(), addIntent.getComponent().getClassName());
        GroupSharedMemberAddActivity add = Robolectric.buildActivity(GroupSharedMemberAddActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_mobile)).setText("2025550100");
        add.findViewById(R.id.tv_share_submit).performClick();
        idle();
        // The cloud's share record for u2 must list exactly group 7 in groupIds.
        assertEquals("[7]", TuyaCloud.getInstance().find("shares", "uid", "u2").getJSONArray("groupIds").toString());

        // The still-open edit screen's member list, once laid out, must hold one row naming the
        // added member.
        RecyclerView list = edit.findViewById(R.id.rv_share_members);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals(1, list.getChildCount());
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
    }
}
