package com.quarelia.util;

import java.awt.GraphicsEnvironment;

/**
 * Whether this process can show panels: not where it runs without a display (as the server does).
 */
public final class UiSupport {

    private UiSupport() {
    }

    /** Whether the process has a display to show panels on. */
    public static boolean isEnabled() {
        return !GraphicsEnvironment.isHeadless();
    }
}
