package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the selection of the render module's table in a {@link SelectionMenuView}.
 */
class LeftSelectionListener implements ActionListener {

	final SelectionMenuView target;

	LeftSelectionListener(final SelectionMenuView target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(final ActionEvent evt) {
		target.confirmLeft();
	}

}
