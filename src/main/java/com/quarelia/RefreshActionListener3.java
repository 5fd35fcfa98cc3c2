/*
 * On each action, the Animation's current state is passed from getState back to setState, so
 * whatever setState does runs again with the same value.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener3 implements ActionListener {

	final Animation presenter;

	RefreshActionListener3(Animation presenter) {
		this.presenter = presenter;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		presenter.setState(presenter.getState());
	}
}
