package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A document menu's list of named queries (DocumentMenu) whose items clear the chosen query after asking
 * (QueryActions.deleteQuery), as the query menu's third item does (PopupTreeView).
 */
class AxisMenuBuilder extends PopupMenuBuilder implements ActionListener {

	final DocumentMenu owner;

	AxisMenuBuilder(DocumentMenu owner) {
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
		QueryActions.deleteQuery(owner.document, query);
	}
}
