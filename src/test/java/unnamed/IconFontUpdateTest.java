/*
 * Checks that a font update check for a signed-in user downloads the icon font, installs it under
 * the cache path and stores the seeded name map in global preferences. The check finishes off the
 * main thread, so the test polls until the font shows as installed.
 */
package unnamed;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IconFontUpdateTest extends AppTestBase {

    @Test
    public void newIconFontIsDownloadedAndVerified() throws Exception {
        loginAs("u1");
        assertFalse(IconFontUtils.isIconFontInstalled());

        new FontUpdater(RuntimeEnvironment.getApplication()).checkFontVersion();
        // Polls at most 100 times with 50 ms sleeps, about 5 s in all, running the main looper
        // each time so that posted answers are delivered.
        for (int i = 0; i < 100 && !IconFontUtils.isIconFontInstalled(); i++) {
            idle();
            Thread.sleep(50);
        }

        assertTrue(IconFontUtils.isIconFontInstalled());
        assertEquals("icon font glyphs", new String(Files.readAllBytes(new File(CachePaths.getIconFontPath()).toPath()), "UTF-8"));
        assertEquals("{\"light\":\"e601\"}", GlobalPreferences.getString("fonts_icon_name"));
    }
}
