package unnamed;

import com.syteno.stencil.app.StencilApp;

/**
 * Build values of the app itself.
 */
public final class BuildFlags2 {

    private BuildFlags2() {
    }

    /** The running app's version name (from its package info). */
    public static String getAppVersion() {
        return StencilApp.appVersion;
    }
}
