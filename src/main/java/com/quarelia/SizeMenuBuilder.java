package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A document menu's list of named queries (DocumentMenu) whose items show the chosen query's rows in the table
 * (QueryActions.openQuery).
 */
class SizeMenuBuilder extends PopupMenuBuilder implements ActionListener {

	final DocumentMenu owner;

	SizeMenuBuilder(DocumentMenu owner) {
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
		QueryActions.openQuery(owner.document, query);
	}
}
