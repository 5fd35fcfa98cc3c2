/*
 * Action listener that calls confirmRight on its SelectionMenuView each time the action fires.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

	final SelectionMenuView target;

	RefreshListener(final SelectionMenuView target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(final ActionEvent evt) {
		target.confirmRight();
	}

}
