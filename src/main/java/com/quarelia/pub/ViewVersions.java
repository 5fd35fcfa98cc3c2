package com.quarelia.pub;

/**
 * The versions of a view's definition; a view stores the id of the version it was written in
 * ({@link ViewVersion#LEGACY_VERSION} is the id of {@link #LEGACY}).
 */
public enum ViewVersions {
    LEGACY,
    CURRENT;

    /** The id stored for this version. */
    public String getId() {
        return name();
    }
}
