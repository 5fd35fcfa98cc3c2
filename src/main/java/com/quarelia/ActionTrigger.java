/*
 * Action listener that answers every action event by calling tick on its scheduler and ignores
 * what the event carries.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTrigger implements ActionListener {
	final UpdateScheduler scheduler;

	ActionTrigger(final UpdateScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.scheduler.tick();
	}
}
