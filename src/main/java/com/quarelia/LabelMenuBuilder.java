/*
 * Each menu item made here reports its clicks to this builder, which looks up the query named by
 * the clicked item's key among the owner document's file items and passes it on for renaming.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A document menu's list of named queries (DocumentMenu) whose items rename the chosen query
 * (QueryActions.renameQuery).
 */
class LabelMenuBuilder extends PopupMenuBuilder implements ActionListener {

	final DocumentMenu owner;

	LabelMenuBuilder(DocumentMenu owner) {
		this.owner = owner;
	}

	@Override
	protected JMenuItem createItem(final String label) {
		JMenuItem menuItem = new WheelMenuItem(label);
		// This listener is registered in createItem, so the source cast in actionPerformed holds
		// for every item built here.
		menuItem.addActionListener(this);
		return menuItem;
	}

	public void actionPerformed(ActionEvent e) {
		ViewTarget query = NamedItemList.getForFile(owner.document.getFile(), true).getItemCopyByName(getKey((JMenuItem) e.getSource()));
		QueryActions.renameQuery(owner.document, query);
	}
}
