package com.quarelia.standardviews.common.azalea;

/**
 * The colour page of the view settings ({@link StandardViewSettings#colorPrefs}), and the shared
 * flags that the settings panels test: none are set in normal use.
 */
public class ViewDebugHelper extends ViewBase {

	private static int[] flags;

	public static int[] getFlags() {
		return flags;
	}
}
