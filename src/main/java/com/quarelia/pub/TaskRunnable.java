/*
 * Adapts an AppContext2 to Runnable by calling its runTask.
 */
package com.quarelia.pub;

class TaskRunnable implements Runnable {

	final AppContext2 task;

	TaskRunnable(final AppContext2 task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.runTask();
	}
}
