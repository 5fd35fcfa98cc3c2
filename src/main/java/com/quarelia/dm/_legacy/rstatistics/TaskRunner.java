/*
 * Runnable that just forwards to the action panel's onEdit, so that call can be passed anywhere a
 * Runnable is accepted.
 */
package com.quarelia.dm._legacy.rstatistics;

class TaskRunner implements Runnable {
	final StatisticsActionPanel task;
	TaskRunner(StatisticsActionPanel t) {
		task = t;
	}
	
	@Override
	public void run() {
		task.onEdit();
	}
}
