/*
 * Exercises the About screen. The update check compares the version placed in TuyaCloud's
 * appVersion state with the app's own, and the open source row starts a browser page. Each update
 * test seeds that state before calling checkForUpdates, and the update service is destroyed after
 * every test.
 */
package com.tuya.smart.personal;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.sqlite.service.UpdateService;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.personal.base.activity.AboutActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestBase {

    @After
    public void closeUpdateDatabase() {
        // Runs after each test, failed ones included, so the next test does not reuse this service
        // instance.
        UpdateService.getInstance().destroy();
    }

    /** Opens About and taps "Check for updates"; returns the About list. */
    private static ListView checkForUpdates() {
        loginAs("u1");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView list = about.findViewById(R.id.lv_about);
        List<String> titles = PersonalCenterTest.titles(list);
        // The row is found by its title, and the row above it must be the current version row. A
        // missing title gives -1, and then get(-2) throws, so the test fails early.
        int row = titles.indexOf("Check for updates");
        assertEquals("Current version", titles.get(row - 1));
        // performItemClick is given the row's view and its position, with the position also used
        // as the id.
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
        return list;
    }

    @Test
    public void updateCheckOffersTheNewerVersion() {
        JSONObject app = new JSONObject();
        app.put("version", "1.2.0");
        app.put("message", "Faster lights");
        app.put("apk", "apk 1.2.0");
        // The cloud offers 1.2.0 along with a release message, and the update dialog must show
        // that message.
        TuyaCloud.getInstance().state().put("appVersion", app);
        ListView list = checkForUpdates();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster lights", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After the dialog is declined, the About row still marks the newer version in its
        // subtitle.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        List<String> titles = PersonalCenterTest.titles(list);
        View row = list.getChildAt(titles.indexOf("Check for updates"));
        assertEquals("New version 1.2.0", ((TextView) row.findViewById(R.id.tv_menu_subtitle)).getText().toString());
    }

    @Test
    public void sameVersionInTheCloudIsNoUpdate() {
        JSONObject app = new JSONObject();
        app.put("version", "1.0.0");
        app.put("apk", "apk 1.0.0");
        // When the cloud version is 1.0.0, the check reports the app as current with a toast
        // instead of a dialog.
        TuyaCloud.getInstance().state().put("appVersion", app);
        checkForUpdates();
        assertEquals("This is the latest version", ShadowToast.getTextOfLatestToast());
    }

    /** The open source row opens its page in the browser, a page the app ships. */
    @Test
    public void openSourceComponentsOpenThePageTheAppShips() throws Exception {
        loginAs("u1");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView list = about.findViewById(R.id.lv_about);
        int row = PersonalCenterTest.titles(list).indexOf("Open source components");
        list.performItemClick(list.getChildAt(row), row, row);
        // The started browser intent carries the page address in its "Uri" extra.
        String page = shadowOf(about).getNextStartedActivity().getStringExtra("Uri");
        assertEquals("file:///android_asset/open_source_description.html", page);
        // Opening the asset proves the page ships in the app's assets, since open throws if the
        // file is absent.
        about.getAssets().open("open_source_description.html").close();
    }
}
