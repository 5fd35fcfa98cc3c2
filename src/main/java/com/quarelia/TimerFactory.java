package com.quarelia;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Creates the Swing timers of the user interface.
 */
public final class TimerFactory {

	private TimerFactory() {
	}

	/** A timer that fires the listener every delay milliseconds once started. */
	public static Timer create(int delay, ActionListener listener) {
		Timer timer = new Timer(delay, listener);
		timer.setInitialDelay(delay);
		return timer;
	}
}
