package com.quarelia;

/**
 * The scaling of sizes to the user interface scale, under the name that some callers use; see {@link UiScale}.
 */
public class ScreenScaling extends UiScale {
}
