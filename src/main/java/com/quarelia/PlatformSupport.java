package com.quarelia;

public class PlatformSupport {

    /** Whether a popup menu must be kept inside its invoker's screen before it shows: so where popups are lightweight. */
    public static boolean needsPopupAdjustment() {
        return LightWeightPopups.isLightWeight();
    }
}
