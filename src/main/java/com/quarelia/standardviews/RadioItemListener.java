package com.quarelia.standardviews;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * Follows the named link of a {@link ViewSettingsMenu} item when the item is selected.
 */
class RadioItemListener implements ItemListener {

	final ViewSettingsMenu owner;
	final JRadioButtonMenuItem item;
	final String name;

	RadioItemListener(final ViewSettingsMenu owner, final JRadioButtonMenuItem item, final String name) {
		this.owner = owner;
		this.item = item;
		this.name = name;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			owner.applyFilter(name);
		}
	}
}
