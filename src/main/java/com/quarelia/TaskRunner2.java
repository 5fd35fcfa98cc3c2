/*
 * Opens a debug window for the frame when run, unless the frame is disposed.
 */
package com.quarelia;

class TaskRunner2 implements Runnable {
	
	final BrowserFrame task;
	
	TaskRunner2(final BrowserFrame task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if ( ! task.isDisposed()) {
			BrowserPool.openDebugWindow(task);
		}
	}
	
}
