/*
 * Caches the first non-null supplier result in an atomic reference; racing callers may each run
 * the supplier, but all return the value stored first.
 */
package com.quarelia.util;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

public class LazyValue<T> {

	private final AtomicReference<T> value = new AtomicReference<T>();
	
	private final Supplier<T> supplier;
	
	public LazyValue(Supplier<T> supplier) {
		this.supplier = supplier;
	}
	
	public T get() {
		T result = value.get();
		if (result == null) {
			result = supplier.get();
			if (!value.compareAndSet(null, result)) {
				result = value.get();
			}
		}
		return result;
	}
}
