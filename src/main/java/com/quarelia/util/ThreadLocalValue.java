/*
 * Per-thread holder: set wraps the value in a SoftRefCache stored for the calling thread, and get
 * returns null until that thread has called set.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

public final class ThreadLocalValue<T> {
	
	private final ThreadLocal<SoftRefCache<T>> value = new ThreadLocal();
	
	@SeeAlso("java.lang.ThreadLocal()")
	public ThreadLocalValue() {
	}
	
	public T get() {
		SoftRefCache<T> cache = value.get();
		if (cache == null) return null;
		return cache.get();
	}
	
	public void set(T v) {
		value.set(new SoftRefCache<T>(v));
	}
	
}
