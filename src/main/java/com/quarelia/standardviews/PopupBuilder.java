package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Makes the items of a popup menu from a window's menu items (PopupMenus.populate): an item with the same text and
 * icon that, when chosen, chooses the menu item it was made from.
 */
class PopupBuilder {

	JMenuItem build(final JMenuItem source) {
		final JMenuItem item = new JMenuItem(source.getText(), source.getIcon());
		item.setEnabled(source.isEnabled());
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				source.doClick();
			}
		});
		return item;
	}
}
