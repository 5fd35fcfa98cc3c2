package com.quarelia.dm._legacy;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The owner of a deferred flush: while a flush is pending, RefreshTask3 writes out the held buffer once, unless it
 * is empty.
 */
class RefreshContext {

	/** What the context flushes. */
	interface Buffer {
		boolean isEmpty();

		void flush();
	}

	/** Set while a flush is due. */
	boolean pending;

	final AtomicReference<Buffer> holder = new AtomicReference<Buffer>();
}
