package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Applies the theme that the user picks from a theme menu.
 */
class ThemeItemListener implements ItemListener {

	final ThemeMenu owner;

	ThemeItemListener(ThemeMenu owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		owner.onThemeSelected(e);
	}
}
