package com.quarelia;

import com.quarelia.util.Task2;

/** Controls running tasks from outside their threads. */
final class TaskControl {

	private TaskControl() {
	}

	/** Interrupts the thread that runs the task (see {@link Task2#interrupt()}). */
	static void interrupt(Task2 task) {
		task.interrupt();
	}
}
