/*
 * Map-backed store that keeps a separate map per thread, so each thread sees and changes only its
 * own entries. Reads get null until the calling thread first writes; getWriteMap then creates that
 * thread's HashMap.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.util.HashMap;
import java.util.Map;

public final class ThreadLocalCache<K, V> extends MapBackedStore<K, V> {

	private final ThreadLocal<Map<K, V>> values = new ThreadLocal<Map<K, V>>();

	@SeeAlso("java.lang.ThreadLocal()")
	public ThreadLocalCache() {
		super();
	}

	@Override
	protected Map<K, V> getReadMap() {
		return values.get();
	}

	@Override
	protected Map<K, V> getWriteMap() {
		Map<K, V> value = getReadMap();
		if (value == null) {
			values.set(value = new HashMap<K, V>());
		}
		return value;
	}

	/**
	 * Creates the calling thread's map if it is absent.
	 */
	public Map<K, V> getMap() {
		return getWriteMap();
	}

	public Map<K, V> snapshot2() {
		return snapshot();
	}

	public int size5() {
		return size();
	}

	public void clear2() {
		clear();
	}

	public void remove3(K key) {
		remove(key);
	}

	public boolean isEmpty5() {
		return isEmpty();
	}
}
