/*
 * Immutable pairing of an EditorFactory with an enabled flag, plus a static initState array that
 * is read and replaced through its accessors.
 */
package com.quarelia.entity;

import com.quarelia.pub.EditorFactory;

public final class ValueWrapper {
    public final EditorFactory		value;
    public final boolean enabled;
    private static int[] initState;

    /**
     * Stores both values as given, without checking the factory for null.
     */
    public ValueWrapper(final EditorFactory value, final boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    static {
        if (getInitState() != null) {
            setInitState(new int[3]);
        }
    }

    public static void setInitState(final int[] initState) {
        ValueWrapper.initState = initState;
    }

    public static int[] getInitState() {
        return ValueWrapper.initState;
    }
}
