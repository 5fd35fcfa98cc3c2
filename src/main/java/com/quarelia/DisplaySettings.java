package com.quarelia;

/**
 * The display settings of this machine that the layouts read.
 */
public final class DisplaySettings {

	private DisplaySettings() {
	}

	/** The compact size level of the user interface's scale, as {@link UiScale#getCompactSizeLevel()} gives it. */
	public static int getCompactSizeLevel() {
		return UiScale.getCompactSizeLevel();
	}
}
