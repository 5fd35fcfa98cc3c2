/*
 * Runnable that, when run, pushes AppEventQueue.INSTANCE onto the system AWT event queue, so it
 * takes over event dispatch.
 */
package com.quarelia;

import java.awt.EventQueue;
import java.awt.Toolkit;

class EventPushTask implements Runnable {

	final AppEventQueue event;

	EventPushTask(AppEventQueue event) {
		this.event = event;
	}

	@Override
	public void run() {
		EventQueue q = Toolkit.getDefaultToolkit().getSystemEventQueue();
		q.push(AppEventQueue.INSTANCE);
	}

}
