package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A document menu's list of named queries (DocumentMenu) whose items take the current selection out of the
 * chosen query (QueryActions.excludeQuery), as the query menu's second item does (PopupTreeView).
 */
class StyleMenuBuilder extends PopupMenuBuilder implements ActionListener {

	final DocumentMenu owner;

	StyleMenuBuilder(DocumentMenu owner) {
		this.owner = owner;
	}

	@Override
	protected JMenuItem createItem(final String label) {
		JMenuItem menuItem = new WheelMenuItem(label);
		menuItem.addActionListener(this);
		return menuItem;
	}

	public void actionPerformed(ActionEvent e) {
		ViewTarget query = NamedItemList.getForFile(owner.document.getFile(), true).getItemCopyByName(getKey((JMenuItem) e.getSource()));
		QueryActions.excludeQuery(owner.document, query);
	}
}
