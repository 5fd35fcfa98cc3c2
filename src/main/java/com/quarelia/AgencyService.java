package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The timer's listener of an {@link Animator}: each timer event runs the animator's task once. */
class AgencyService implements ActionListener {

	AgencyService(final Animator owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.onTimer();
	}

	final Animator owner;
}
