package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A document menu's list of named queries (DocumentMenu) whose items open the chosen query for editing: it
 * becomes the document's current selection (QueryActions.editQuery).
 */
class FormatMenuBuilder extends PopupMenuBuilder implements ActionListener {

	final DocumentMenu owner;

	FormatMenuBuilder(DocumentMenu owner) {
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
		QueryActions.editQuery(owner.document, query);
	}
}
