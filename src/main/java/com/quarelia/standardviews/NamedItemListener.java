package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;

/**
 * Follows the named web service of a {@link ViewSettingsMenu} item when the item is chosen.
 */
class NamedItemListener implements ActionListener {

	final ViewSettingsMenu owner;
	final ButtonGroup group;
	final JRadioButtonMenuItem item;
	final Object name;

	NamedItemListener(final ViewSettingsMenu owner, final ButtonGroup group, final JRadioButtonMenuItem item, final Object name) {
		this.owner = owner;
		this.group = group;
		this.item = item;
		this.name = name;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.applyGrouping(name == null ? null : name.toString());
	}
}
