/*
 * Follows an app update from the offer to the install. The cloud state offers version 9.9.9, the
 * update check reports it as not yet downloading, and the test answers the download dialog and
 * runs UpdateDownloadService. finishDownload then does what the system DownloadManager would do
 * and runs DownloadStatusService. A file that matches the offer leads to an install intent and
 * INSTALLING status. A changed file leaves the row at DOWNLOADING and starts no activity. The
 * update database is closed after each test.
 */
package com.syteno.stencil.component.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.sqlite.model.UpdateDOWrapper;
import com.syteno.stencil.sqlite.service.UpdateService;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.personal.base.activity.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import testsupport.AppTestBase;
import unnamed.BuildFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AppUpdateTest extends AppTestBase {

    /** The cloud offers version 9.9.9; the dialog of the check is answered "Update now". */
    private void acceptOfferedUpdate(String apk) throws Exception {
        loginAs("u1");
        JSONObject app = new JSONObject();
        app.put("version", "9.9.9");
        app.put("message", "Faster lights");
        app.put("apk", apk);
        // finishDownload fetches its file from this same entry, so changing apk there afterwards
        // makes the downloaded file differ from the one that was offered.
        TuyaCloud.getInstance().state().put("appVersion", app);
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The system numbers downloads from 1, Robolectric from 0: another app's download takes the 0.
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE))
                .enqueue(new DownloadManager.Request(android.net.Uri.parse("http://localhost/other")));

        // Before anything is downloaded, the check reports UNDOWNLOADING.
        UpdateDOWrapper wrapper = UpdateUtil.checkUpdateStatus();
        assertEquals(UpdateCheckStatusEnum.UNDOWNLOADING, wrapper.status);
        UpdateUtil.showDownloadDialog(activity, wrapper.getUpdateBean(), null);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Clicking "Update now" only starts the service, so the test runs it.
        runStarted(UpdateDownloadService.class);
    }

    /** Runs the intent the app started for the given service, as the system would. */
    private static void runStarted(Class<? extends android.app.IntentService> service) {
        // Takes started services off the queue until it reaches the one asked for. Services
        // started earlier are dropped, and the test fails if that service was never started.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        // handleIntent runs the service's work on this thread before it returns.
        Robolectric.buildIntentService(service, intent).handleIntent();
    }

    /** Plays the system's DownloadManager: fetches the queued url to its file and broadcasts the end. */
    private void finishDownload(String servedApk) throws Exception {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        // The download id is stored as text in the row for the installed app version, not for
        // 9.9.9.
        long id = Long.parseLong(UpdateService.getInstance().getByVersion(BuildFlags.getAppVersion()).downloadId);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(id));
        // Changing apk after the check is what makes the served file differ from the offered one.
        if (servedApk != null) {
            ((JSONObject) TuyaCloud.getInstance().state().get("appVersion")).put("apk", servedApk);
        }
        // Fetches the queued URL and writes the bytes to the request's destination, replacing
        // anything already there.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, new File(request.getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Marks the download successful before the broadcast, so the status service finds it
        // finished.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        runStarted(DownloadStatusService.class);
    }

    @org.junit.After
    public void closeUpdateDatabase() {
        // Closes the update database after each test, so the next test opens it again.
        UpdateService.getInstance().destroy();
    }

    @Test
    public void newerVersionIsDownloadedVerifiedAndInstalled() throws Exception {
        acceptOfferedUpdate("apk 9.9.9");
        finishDownload(null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed to the installer through a content URI, not a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals(DownloadStatusEnum.INSTALLING.type,
                UpdateService.getInstance().getByVersion(BuildFlags.getAppVersion()).status);
    }

    @Test
    public void downloadWithAnotherMd5IsNotInstalled() throws Exception {
        acceptOfferedUpdate("apk 9.9.9");
        finishDownload("tampered apk");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The row stays at DOWNLOADING and no install activity is started.
        assertEquals(DownloadStatusEnum.DOWNLOADING.type,
                UpdateService.getInstance().getByVersion(BuildFlags.getAppVersion()).status);
    }
}
