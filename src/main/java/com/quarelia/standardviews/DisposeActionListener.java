/*
 * Action listener that disposes its LinkOptionsDialog whenever any action event reaches it.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeActionListener implements ActionListener {

	DisposeActionListener(final LinkOptionsDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e) {
		owner.dispose();
	}

	final LinkOptionsDialog owner;
}
