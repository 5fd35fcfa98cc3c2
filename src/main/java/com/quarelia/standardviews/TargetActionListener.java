package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that runs the default action of its target.
 */
class TargetActionListener implements ActionListener {
	
	final SelectionMenuView target;

	TargetActionListener(final SelectionMenuView target) {
		this.target = target;
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(final ActionEvent e) {
		this.target.runDefault();
	}
}
