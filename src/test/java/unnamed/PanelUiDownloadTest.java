/*
 * Checks the panel UI downloader against the seeded cloud: a known UI is unpacked into the H5
 * cache, an unknown one fails, and the white home screen caches the panels of the user's device
 * products ahead of time. The first two tests start a download and wait on the event bus for its
 * outcome, which onEvent stores in result. setUp signs in and subscribes; tearDown unsubscribes
 * and cancels any download still running, so nothing carries into the next test.
 */
package unnamed;

import com.syteno.stencil.event.type.PanelDownloadEventModel;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PanelUiDownloadTest extends AppTestBase {
    /**
     * The last success or failure event; it stays null until one arrives, which the wait in
     * download relies on.
     */
    private PanelDownloadEventModel result;

    @Before
    public void setUp() {
        loginAs("u1");
        TuyaSdk.getEventBus().register(this);
    }

    @After
    public void tearDown() {
        TuyaSdk.getEventBus().unregister(this);
        UiDownloadManager.getInstance().cancelAll();
    }

    public void onEvent(PanelDownloadEventModel event) {
        // Progress events are skipped, so result holds only the outcome.
        if (event.getStatus() != PanelDownloadEventModel.STATUS_PROGRESS) {
            result = event;
        }
    }

    private void download(String ui) throws InterruptedException {
        UiDownloadManager.getInstance().downloadUi(ui, "H5", "release", "dev1", -1, 1);
        // Waits up to about 5 s (100 rounds of 50 ms) for the outcome; when it times out, result
        // stays null and the asserts after it fail.
        for (int i = 0; i < 100 && result == null; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void panelUiIsDownloadedIntoTheH5Cache() throws Exception {
        assertFalse(H5ResourceCache.hasIndexFile("lamp01_1.0"));
        download("lamp01_1.0");

        assertEquals(PanelDownloadEventModel.STATUS_SUCCESS, result.getStatus());
        assertEquals("dev1", result.getDownloaderBean().getDevId());
        assertTrue(H5ResourceCache.hasIndexFile("lamp01_1.0"));
        File index = new File(H5ResourceCache.getUiPath(H5ResourceCache.indexPathOf("lamp01_1.0")));
        assertTrue(new String(Files.readAllBytes(index.toPath()), "UTF-8").contains("Lamp panel"));
        // The temporary unpack folder is expected to be gone once the download succeeds.
        assertFalse(new File(H5ResourceCache.getUiPath("tmp/lamp01")).exists());
    }

    @Test
    public void unknownPanelUiFails() throws Exception {
        download("fan09_2.0");

        assertEquals(PanelDownloadEventModel.STATUS_FAILURE, result.getStatus());
        assertFalse(H5ResourceCache.hasIndexFile("fan09_2.0"));
    }

    @Test
    public void theHomeScreenCachesThePanelsOfTheDevicesProductsAhead() throws Exception {
        assertFalse(CachePaths.isUiFileExists("lamp01_1.0"));
        // the warm-up runs once a process: a home screen of an earlier test in this process ran it
        Field instance = ProductCacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Robolectric.buildActivity(WhiteHomeActivity.class).setup();
        // Moves the main looper's clock 10 s ahead, so that work the home screen posts with a
        // delay runs now.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The files are then written off the main thread, hence the same polling as in download.
        for (int i = 0; i < 100 && !CachePaths.isUiFileExists("lamp01_1.0"); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(CachePaths.isUiFileExists("lamp01_1.0"));
    }
}
