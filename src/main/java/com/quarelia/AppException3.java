/*
 * Unchecked exception, optionally wrapping a WrappedException, that also holds a static int array
 * with a getter and setter.
 */
package com.quarelia;

import com.quarelia.util.WrappedException;

public class AppException3 extends RuntimeException
{
    public AppException3() {
    }

    public AppException3(final WrappedException cause) {
        super(cause);
    }

    public static void setGuardState(final int[] guardState) {
        AppException3.guardState = guardState;
    }

    public static int[] getGuardState() {
        return AppException3.guardState;
    }

    private static int[] guardState = null;

    static {
        // The field initializer runs first, so guardState is null here and nothing is allocated.
        if (null != getGuardState()) {
            setGuardState(new int[2]);
        }
    }
}
