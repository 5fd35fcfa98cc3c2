package com.quarelia.standardviews.common;

/**
 * The shared switch of the views' settings controls: on in normal use, so that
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
