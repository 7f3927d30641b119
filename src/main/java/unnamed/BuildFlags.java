package unnamed;

import com.syteno.stencil.app.StencilApp;

/**
 * Build values of the app itself.
 */
public final class BuildFlags {
    /**
     * Parsed from a string, so this is a runtime constant that is always true.
     */
    public static final boolean isDebug = Boolean.parseBoolean("true");

    private BuildFlags() {
    }

    /** The running app's version name (from its package info). */
    public static String getAppVersion() {
        return StencilApp.appVersion;
    }
}
