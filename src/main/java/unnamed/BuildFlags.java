package unnamed;

public final class BuildFlags {
    /**
     * Parsed from a string, so this is a runtime constant that is always true.
     */
    public static final boolean isDebug = Boolean.parseBoolean("true");
}
