/*
 * Static boolean helpers that read two global switches, DisplayEnvironment.legacyMode and
 * ServerMode.isShared(), and offer negated and combined forms of them; each method reads the
 * current values on every call, so results follow any later change to either switch.
 */
package com.quarelia.entity;

import com.quarelia.DisplayEnvironment;
import com.quarelia.util.ServerMode;

public class FeatureFlagsKt {

    public static boolean isEnabled() {
        return DisplayEnvironment.legacyMode;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }

    public static boolean isNotSharedMode() {
        return !ServerMode.isShared();
    }

    public static boolean isSharedMode() {
        return ServerMode.isShared();
    }

    public static boolean isNotEnabled() {
        return isDisabled();
    }

    public static boolean isFlagOn() {
        return isEnabled();
    }

    public static boolean isEnabledAndNotShared() {
        return isEnabled() && isNotSharedMode();
    }

    public static boolean isEnabledAndShared() {
        return isEnabled() && isSharedMode();
    }
}
