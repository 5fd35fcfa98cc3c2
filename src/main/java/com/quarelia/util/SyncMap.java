package com.quarelia.util;

import java.util.HashMap;

/**
 * A hash map whose single reads and writes are synchronized, for maps that a background job and the user
 * interface share. Null keys and values are allowed, as in {@link HashMap}.
 */
public class SyncMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;

	public SyncMap() {
		super();
	}

	@Override
	public synchronized V get(final Object key) {
		return super.get(key);
	}

	@Override
	public synchronized V put(final K key, final V value) {
		return super.put(key, value);
	}

	@Override
	public synchronized V remove(final Object key) {
		return super.remove(key);
	}

	@Override
	public synchronized boolean containsKey(final Object key) {
		return super.containsKey(key);
	}

	@Override
	public synchronized int size() {
		return super.size();
	}

	@Override
	public synchronized void clear() {
		super.clear();
	}
}
