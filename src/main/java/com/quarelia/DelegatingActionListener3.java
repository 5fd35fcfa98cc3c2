/*
 * Forwards every action event to the owning spinner's tick method, ignoring the event's contents.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener3 implements ActionListener {

	final Spinner owner;

	DelegatingActionListener3(Spinner owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.tick();
	}
}
