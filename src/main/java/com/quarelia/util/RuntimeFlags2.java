package com.quarelia.util;

public class RuntimeFlags2 {

    public static RuntimeFlags2 INSTANCE = new RuntimeFlags2();

    private static boolean enabled; static { setEnabled(true); }

    public boolean checkFeature(final String feature, final int key) {
        return false;
    }

    public boolean isExpired() {
        return false;
    }

    /**
     * Whether connections to the host (and port) are barred: so they are once the licence has expired, as
     * {@link #isExpired()} tells (a subclass that knows the licence terms answers for it).
     */
    public boolean isBlocked(final String host, final int port) {
        return isExpired();
    }

    public static void setEnabled(final boolean enabled) {
        RuntimeFlags2.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }

}
