package com.quarelia.bean;

/**
 * An entry of a shared table that classes of the tree register while they load.
 */
public final class ControlFlag {

    /** The shared table; null until a class registers it. */
    private static ControlFlag[] controlFlags;

    private ControlFlag() {
    }

    public static ControlFlag[] getControlFlags() {
        return controlFlags;
    }

    public static void setControlFlags(final ControlFlag[] flags) {
        controlFlags = flags;
    }
}
