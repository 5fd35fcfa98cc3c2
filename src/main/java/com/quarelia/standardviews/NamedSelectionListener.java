package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies a named selection of the document in a {@link SelectionMenuView}.
 */
class NamedSelectionListener implements ActionListener {

	final SelectionMenuView target;

	final String name;

	NamedSelectionListener(final SelectionMenuView target, final String name) {
		this.target = target;
		this.name = name;
	}

	@Override
	public void actionPerformed(final ActionEvent evt) {
		target.confirmSelection(name);
	}

}
