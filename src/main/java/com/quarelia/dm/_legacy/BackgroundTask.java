package com.quarelia.dm._legacy;

import com.quarelia.util.CompletionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A task run in the background that others wait on ({@link ConditionalCallTask}): the listeners it has been given
 * unless it was cancelled.
 */
class BackgroundTask {

	private volatile boolean cancelled;

	private final List<CompletionListener> listeners = new ArrayList<CompletionListener>();

	boolean isCancelled() {
		return this.cancelled;
	}

	void cancel() {
		this.cancelled = true;
	}

	synchronized void addListener(CompletionListener listener) {
		this.listeners.add(listener);
	}
}
