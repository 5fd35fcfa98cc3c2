/*
 * Runnable that makes its drag handler fire a move event.
 */
package com.quarelia;

class MoveTask implements Runnable {
	final MouseDragHandler handler;

	MoveTask(MouseDragHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.fireMoveEvent();
	}
}
