package com.quarelia.util.res;

public final class ResourceSettings {

    private static boolean enabled;

    private final Resource location;
    
    static {
        if (isDisabled()) {
            setEnabled(true);
        }
    }

    ResourceSettings(Resource location) {
        this.location = location;
    }

    public Resource getLocation() {
        return location;
    }

    /** The file of these settings: the same as {@link #getLocation()}. */
    public Resource getFile() {
        return location;
    }

    /** The file of these settings as a thing to close when it has been read: closes {@link #getLocation()}. */
    public java.io.Closeable getContent() {
        return location::close;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }
}
