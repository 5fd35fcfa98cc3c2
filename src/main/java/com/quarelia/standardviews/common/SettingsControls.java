package com.quarelia.standardviews.common;

/**
 * The settings controls of the views. Its switch is on in normal use, so that
 * {@link HighlightedOptionPanel#buildButtons()} marks every special choice of its panel.
 */
final class SettingsControls {

	private static volatile boolean active = true;

	private SettingsControls() {
	}

	static boolean isActive() {
		return active;
	}
}
