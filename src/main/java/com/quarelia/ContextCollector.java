package com.quarelia;

/**
 * Fills a {@link ContextState} on the event dispatch thread, where the drawing's editor and data may be read.
 */
class ContextCollector implements Runnable {

	final ContextState state;

	ContextCollector(final ContextState state) {
		this.state = state;
	}

	@Override
	public void run() {
		this.state.resolve();
	}
}
