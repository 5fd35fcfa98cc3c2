/*
 * Answers any action by calling the owner panel's showProgress with -1; the event is not read.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener2 implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.showProgress(-1);
	}

	final StandardViewsPanel owner;

	ResetActionListener2(StandardViewsPanel owner) {
		this.owner = owner;
	}
}
