package com.quarelia.bean.restapi;

/**
 * The inherit type choices of the bean model.
 */
public enum InheritType {
    NONE,
    BEAN_FIELD,
    INPUT_FIELD;

    /** Shared state that classes of the tree set while they load. */
    private static boolean ready;

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(final boolean value) {
        ready = value;
    }

    public static boolean getReady() {
        return ready;
    }
}
