package com.quarelia.queryapi;

/**
 * The alignment choices of the bean model.
 */
public enum Alignment {
    LEFT,
    RIGHT;

    /** Shared state that classes of the tree set while they load. */
    private static boolean flowEnabled;

    public static boolean isFlowEnabled() {
        return flowEnabled;
    }

    public static void setFlowEnabled(final boolean value) {
        flowEnabled = value;
    }
}
