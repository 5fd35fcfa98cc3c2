/*
 * Holds a per-instance CompletableFuture together with a timeout value that is fixed when the
 * object is constructed.
 */
package com.quarelia.datamodel;

import java.util.concurrent.CompletableFuture;

final class TimedFuture<V> {

	final long timeout;

	TimedFuture(long timeout) {
		super();
		this.timeout = timeout;
	}

	final CompletableFuture<V> future = new CompletableFuture<>();
}
