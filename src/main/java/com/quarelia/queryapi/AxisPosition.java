package com.quarelia.queryapi;

/**
 * The axis position choices of the bean model.
 */
public enum AxisPosition {
    BETWEEN,
    AFTER;

    /** Shared state that classes of the tree set while they load. */
    private static int current;

    public static int current() {
        return current;
    }

    public static void setCurrent(final int value) {
        current = value;
    }
}
