package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Applies the theme that is chosen in the combo box of a {@link ThemeChooserPanel}.
 */
class ThemeItemListener2 implements ItemListener {

	final ThemeChooserPanel owner;

	ThemeItemListener2(ThemeChooserPanel owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		owner.applySelectedTheme(owner.themeCombo);
	}
}
