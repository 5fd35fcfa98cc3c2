package com.quarelia.dm._legacy;

/** The switch that ClassicBlock reads around its export commands; off until it is set. */
public class EnabledToggle {

    private static boolean enabled;

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }
}
