package com.quarelia;

import java.awt.event.MouseEvent;

/**
 * A piece of work that runs once. Its timer ({@link OwnerActionListener5}), its scheduled task
 * ({@link ConditionalTask2}) or a mouse press anywhere in the program ({@link MouseEventForwarder})
 * completes it, whichever comes first; later calls find it done and do nothing.
 */
class Job2 {

	private final Runnable work;

	private boolean done;

	Job2(Runnable work) {
		this.work = work;
	}

	boolean isDone() {
		return done;
	}

	void complete() {
		if (done)
			return;
		done = true;
		work.run();
	}

	void handleAction() {
		complete();
	}

	void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
			complete();
	}
}
