/*
 * Computes a value on the first get and returns the same value afterwards, with the supplier run
 * by a single thread.
 */
package com.quarelia.util;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

public class Lazy<T> {
	private final Supplier<T> supplier;
	private final AtomicBoolean initStarted = new AtomicBoolean(false);
	private final AtomicReference<T> value = new AtomicReference<>();
	
	public Lazy(Supplier<T> supplier) {
		this.supplier = supplier;
	}
	
	public final T get() {
		T result = value.get();
		while (result == null) {
			// Only the thread that flips this flag calls the supplier; every other thread yields
			// and rechecks until the value is published.
			if (initStarted.compareAndSet(false, true)) {
				value.set(supplier.get());
			} else {
				Thread.yield();
			}
			result = value.get();
		}
		return result;
	}
}
