package com.quarelia.pub;

/**
 * Whether the loops of the menus that walk their items stop early: they run through all their items unless
 * stopping is turned on.
 */
public final class LoopGuard {

    /** Whether loops stop after their first item. */
    private static volatile boolean stopping;

    private LoopGuard() {
    }

    public static boolean shouldStop() {
        return stopping;
    }

    public static boolean shouldContinue() {
        return !stopping;
    }

    public static void setStopping(final boolean stop) {
        stopping = stop;
    }
}
