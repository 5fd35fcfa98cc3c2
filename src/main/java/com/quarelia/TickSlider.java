package com.quarelia;

import javax.swing.JSlider;

/**
 * A horizontal slider over whole steps (ticks), as the settings editors show it, e.g. a
 * threshold from 0 to 10. It takes the look of the themed components beside it.
 */
public class TickSlider extends JSlider {

	public TickSlider(final int min, final int max, final int value) {
		super(HORIZONTAL, min, max, value);
	}

	/** Applies the editor's theme; like {@link ThemedCheckBox#applyTheme()}, the slider takes the current look. */
	public void applyTheme(final Object theme) {
		ComponentUtil.themeComponent(this);
	}
}
