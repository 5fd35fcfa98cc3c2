package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The export list of a document's menu (DocumentMenu): each item writes the chosen named query to a file
 * (QueryActions.exportQuery).
 */
class ExtendedPopupMenu extends PopupMenuBuilder implements ActionListener {

	final DocumentMenu owner;

	ExtendedPopupMenu(DocumentMenu owner) {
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
		QueryActions.exportQuery(owner.document, query);
	}
}
