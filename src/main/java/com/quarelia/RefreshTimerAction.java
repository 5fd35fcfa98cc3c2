package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The tick of a {@link ResultRefresher}'s timer, on the event thread: the refresher brings its controls up to date
 * (and schedules the next tick itself where it stops early to keep the interface responsive).
 */
public class RefreshTimerAction implements ActionListener {

	final ResultRefresher owner;

	public RefreshTimerAction(ResultRefresher owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onDataChanged();
	}
}
