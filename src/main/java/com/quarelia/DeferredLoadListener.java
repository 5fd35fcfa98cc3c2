package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fired by the timer of a {@link DeferredLoadTask} that could not attach its window yet: tries again, with one
 * attempt fewer.
 */
class DeferredLoadListener implements ActionListener {

	final DeferredLoadTask task;

	DeferredLoadListener(DeferredLoadTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new DeferredLoadTask(task.window, task.attempts - 1, task.key).run();
	}
}
