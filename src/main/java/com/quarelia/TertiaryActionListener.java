package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** An item of the filter menu (PopupMenuActions): hides the rows of all the document's named queries (QueryActions.applyAllQueries). */
class TertiaryActionListener implements ActionListener {

	final PopupMenuActions owner;

	TertiaryActionListener(PopupMenuActions owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		QueryActions.applyAllQueries(owner.owner.document, false);
	}
}
