/*
 * Forwards each status update to the listener, then refreshes it.
 */
package com.quarelia;

class CounterListener implements Counter {
	final StatusListener listener;
	CounterListener(StatusListener listener) { this.listener = listener; }
	@Override
	public void update(String status) {
		listener.setStatus(status);
		listener.refresh();
	}
}
