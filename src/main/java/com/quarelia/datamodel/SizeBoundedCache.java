package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

/**
 * A cache of values whose sizes add up to at most a maximum: the least recently used values are
 * dropped to make room. Asking for room that can never fit raises the "too large" error; use after
 * {@link #close()} or {@link #fail(Exception)} raises the "closed" error.
 *
 * @param <K> the keys
 * @param <V> the values
 */
public class SizeBoundedCache<K, V> {

	/** Loads the values of a batch of keys. */
	@FunctionalInterface
	public interface BatchLoader<K, V> {
		Map<K, V> load(List<K> keys) throws Exception;
	}

	private static final class Entry<V> {
		final V value;
		final long size;

		Entry(V value, long size) {
			this.value = value;
			this.size = size;
		}
	}

	private final long maxSize;
	private final Supplier<? extends RuntimeException> tooLarge;
	private final Supplier<? extends RuntimeException> closedError;
	private final LinkedHashMap<K, Entry<V>> entries = new LinkedHashMap<>(16, 0.75f, true);
	private long used = 0L;
	private boolean closed = false;
	private Exception failure = null;

	public SizeBoundedCache(long maxSize, Supplier<? extends RuntimeException> tooLarge, Supplier<? extends RuntimeException> closedError) {
		this.maxSize = maxSize;
		this.tooLarge = tooLarge;
		this.closedError = closedError;
	}

	public synchronized boolean contains(K key) {
		ensureOpen();
		return entries.containsKey(key);
	}

	/** Checks that values of the given total size can be held at once. */
	public synchronized void reserve(long size) {
		ensureOpen();
		if (size > maxSize) {
			throw tooLarge.get();
		}
	}

	/** The value of the key, or null where the cache holds none. */
	public synchronized V get(K key) {
		ensureOpen();
		final Entry<V> entry = entries.get(key);
		return entry == null ? null : entry.value;
	}

	/** The value of the key, loaded and kept with the given size where the cache holds none. */
	public V get(K key, long size, Callable<? extends V> loader) throws Exception {
		synchronized (this) {
			ensureOpen();
			final Entry<V> entry = entries.get(key);
			if (entry != null) {
				return entry.value;
			}
		}
		final V value = loader.call();
		synchronized (this) {
			put(key, value, size);
		}
		return value;
	}

	/** Loads, in one batch, the values of the keys (with their sizes) that the cache does not hold. */
	public void load(Map<K, Long> sizes, BatchLoader<K, V> loader) throws Exception {
		final List<K> missing = new ArrayList<>();
		synchronized (this) {
			ensureOpen();
			long total = 0L;
			for (Map.Entry<K, Long> e : sizes.entrySet()) {
				if (!entries.containsKey(e.getKey())) {
					missing.add(e.getKey());
					total += e.getValue().longValue();
				}
			}
			reserve(total);
		}
		if (missing.isEmpty()) {
			return;
		}
		final Map<K, V> values = loader.load(missing);
		synchronized (this) {
			for (K key : missing) {
				put(key, values.get(key), sizes.get(key).longValue());
			}
		}
	}

	/** Marks the cache as failed: later uses raise the "closed" error. */
	public synchronized void fail(Exception failure) {
		this.failure = failure;
	}

	public synchronized void close() {
		closed = true;
		entries.clear();
		used = 0L;
	}

	private void put(K key, V value, long size) {
		ensureOpen();
		reserve(size);
		final Entry<V> old = entries.remove(key);
		if (old != null) {
			used -= old.size;
		}
		final Iterator<Entry<V>> eldest = entries.values().iterator();
		while (used + size > maxSize && eldest.hasNext()) {
			used -= eldest.next().size;
			eldest.remove();
		}
		entries.put(key, new Entry<>(value, size));
		used += size;
	}

	private void ensureOpen() {
		if (closed || failure != null) {
			final RuntimeException error = closedError.get();
			if (failure != null && error.getCause() == null) {
				error.initCause(failure);
			}
			throw error;
		}
	}
}
