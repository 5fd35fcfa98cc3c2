/*
 * Forwards every action event it receives to the Controller2 passed to its constructor, through
 * handleAction.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener2 implements ActionListener {

	final Controller2 controller;

	ButtonActionListener2(Controller2 controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		controller.handleAction();
	}

}
