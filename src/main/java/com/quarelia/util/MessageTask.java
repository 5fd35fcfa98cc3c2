package com.quarelia.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A batch of messages waiting to be shown: {@link Logger2} queues one per call that could not show its
 * messages at once, and {@link BatchRunner} joins the queued batches and shows them in one dialog.
 */
class MessageTask extends BaseTask3 {

	/** Where set, queued messages are not shown. */
	static volatile boolean disabled;

	/** The messages of the batch. */
	final Collection<Object> items;

	MessageTask(final Collection<?> items) {
		this.items = new ArrayList<Object>(items);
	}

	@Override
	public void run() {
		final List<CacheListener> messages = new ArrayList<CacheListener>(items.size());
		for (final Object item : items) {
			if (item instanceof CacheListener) {
				messages.add((CacheListener) item);
			}
		}
		Logger2.displayDialog(null, false, messages);
	}
}
