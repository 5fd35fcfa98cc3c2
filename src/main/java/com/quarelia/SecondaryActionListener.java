package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** An item of the filter menu (PopupMenuActions): shows the rows of all the document's named queries (QueryActions.applyAllQueries). */
class SecondaryActionListener implements ActionListener {

	final PopupMenuActions owner;

	SecondaryActionListener(PopupMenuActions owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		QueryActions.applyAllQueries(owner.owner.document, true);
	}
}
