/*
 * Forwards every action event, whatever its source or command, to FilterCommands.run for the
 * target given at construction.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher5 implements ActionListener {
	final FilterConverterBase target;

	ActionDispatcher5(FilterConverterBase target) {
		this.target = target;
	}

	@Override
	public void actionPerformed (final ActionEvent evt) {
		FilterCommands.run(target); 
	}
}
