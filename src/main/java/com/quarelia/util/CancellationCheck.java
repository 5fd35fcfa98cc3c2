package com.quarelia.util;

/**
 * The check that a long loop makes for its task's cancellation (the same check as {@link Interrupts#check()}).
 */
public final class CancellationCheck {

    private CancellationCheck() {
    }

    /**
     * Throws (unchecked) where the current thread was interrupted: its task was cancelled. See {@link Errors#checkCancelled()}.
     */
    public static void check() {
        Errors.checkCancelled();
    }
}
