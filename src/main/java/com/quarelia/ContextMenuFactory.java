package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The named queries at the top of a document's menu (DocumentMenu): choosing one selects it on the document,
 * as the query menu's name item does (NameActionListener).
 */
class ContextMenuFactory extends PopupMenuBuilder implements ActionListener {

	final DocumentMenu owner;

	ContextMenuFactory(DocumentMenu owner) {
		this.owner = owner;
	}

	@Override
	protected JMenuItem createItem(final String label) {
		JMenuItem menuItem = new WheelMenuItem(label);
		menuItem.addActionListener(this);
		return menuItem;
	}

	public void actionPerformed(ActionEvent e) {
		owner.document.select(getKey((JMenuItem) e.getSource()));
	}
}
