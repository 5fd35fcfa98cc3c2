/*
 * Runnable that makes its drag handler fire a release event.
 */
package com.quarelia;

class StopTask implements Runnable {
	final MouseDragHandler handler;

	StopTask(MouseDragHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.fireReleaseEvent();
	}
}
