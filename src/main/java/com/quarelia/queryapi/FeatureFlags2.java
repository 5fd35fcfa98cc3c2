package com.quarelia.queryapi;

/**
 * The category of a query node type: a source of data, or an operation on its inputs. The class also holds
 * whether query trees are walked through all the inputs of each node and simplified until they are stable,
 * which they are unless a caller turns it off.
 */
public enum FeatureFlags2 {
    SOURCE,
    OPERATION;

    /** Whether query trees are walked thoroughly. */
    private static volatile boolean thorough = true;

    public static boolean isEnabled() {
        return thorough;
    }

    public static boolean isThoroughTraversal() {
        return thorough;
    }

    public static boolean isRepeatedSimplification() {
        return thorough;
    }

    public static void setEnabled(final boolean enabled) {
        thorough = enabled;
    }
}
