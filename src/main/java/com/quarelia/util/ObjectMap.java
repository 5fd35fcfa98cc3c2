/*
 * Keeps key-value pairs in a hash table whose length is a power of two, with each bucket a linked
 * chain of entries and the newest entry at its head. Each entry is given the map's reference queue
 * when it is made, and every read or write first drains that queue through getTable, unlinking the
 * entries it hands back. A null key is stored as the NULL_KEY object, so hashing and equals never
 * see null. The size count falls both when stale entries are drained and when resize drops entries
 * whose key has been cleared.
 */
package com.quarelia.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A hash map that holds its keys through soft references: an entry goes once the garbage collector has
 * taken its key. The entries are {@link WeakHashEntry} objects chained in buckets; a null key is held
 * under a stand-in object.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ObjectMap<K, V> extends AbstractMap<K, V> {

	/** Stands for the null key, which a reference can't hold. */
	private static final Object NULL_KEY = new Object();

	// Must stay a power of two, because indexFor masks with length - 1; doubling in put keeps it
	// one.
	private static final int DEFAULT_CAPACITY = 16;

	// With 16 buckets the limit is 12, so the put that brings size to 12 doubles the table to 32.
	private static final float LOAD_FACTOR = 0.75f;

	WeakHashEntry<K, V>[] table;

	// Counts entries still linked, including ones whose key is cleared but not yet drained; size()
	// drains before answering.
	int size;

	/** Counts the changes, so that an iterator sees when the map changed under it. */
	int modCount;

	// Each entry polled from here belongs to this map, since put passes this queue to every entry
	// it makes.
	private final ReferenceQueue<K> queue = new ReferenceQueue<K>();

	public ObjectMap() {
		this.table = new WeakHashEntry[DEFAULT_CAPACITY];
	}

	static Object maskNull(final Object key) {
		return key == null ? NULL_KEY : key;
	}

	static <K> K unwrapKey(final Object key) {
		return key == NULL_KEY ? null : (K) key;
	}

	// Folds the high half into the low half, because indexFor uses only the low bits.
	private static int hash(final Object key) {
		final int h = key.hashCode();
		return h ^ (h >>> 16);
	}

	// Example: hash 21 with length 16 gives 21 & 15 = 5.
	private static int indexFor(final int hash, final int length) {
		return hash & (length - 1);
	}

	/** Takes out the entries whose keys the garbage collector has taken. */
	private void expungeStaleEntries() {
		for (Reference<? extends K> r; (r = this.queue.poll()) != null;) {
			synchronized (this.queue) {
				final WeakHashEntry<K, V> stale = (WeakHashEntry<K, V>) r;
				// Uses the hash stored in the entry, since the key it was computed from may
				// already be gone.
				final int i = indexFor(stale.hash, this.table.length);
				WeakHashEntry<K, V> prev = null;
				for (WeakHashEntry<K, V> e = this.table[i]; e != null; e = e.next) {
					// Matches by identity, as the stale entry's key can no longer be compared.
					if (e == stale) {
						if (prev == null) {
							this.table[i] = e.next;
						}
						else {
							prev.next = e.next;
						}
						// Clears the value so the unlinked entry no longer holds it.
						e.value = null;
						this.size--;
						// An entry is linked only once, so the search can stop here.
						break;
					}
					prev = e;
				}
			}
		}
	}

	// Drains before returning. An entry cleared after this drain can still be walked, which is why
	// callers also test e.get().
	WeakHashEntry<K, V>[] getTable() {
		expungeStaleEntries();
		return this.table;
	}

	@Override
	public int size() {
		// When the map is empty, this skips the drain.
		if (this.size == 0) {
			return 0;
		}
		expungeStaleEntries();
		return this.size;
	}

	@Override
	public boolean isEmpty() {
		return size() == 0;
	}

	/**
	 * Answers the entry of the key, or null.
	 */
	WeakHashEntry<K, V> getEntry(final Object key) {
		final Object k = maskNull(key);
		final int h = hash(k);
		final WeakHashEntry<K, V>[] tab = getTable();
		for (WeakHashEntry<K, V> e = tab[indexFor(h, tab.length)]; e != null; e = e.next) {
			// Compares the stored hash first, and calls equals only on a match.
			if (e.hash == h && eq(k, e.get())) {
				return e;
			}
		}
		return null;
	}

	private static boolean eq(final Object a, final Object b) {
		// a is always a masked key and never null; b is null for a cleared entry, which then fails
		// to match.
		return a == b || a.equals(b);
	}

	@Override
	public V get(final Object key) {
		final WeakHashEntry<K, V> e = getEntry(key);
		return e == null ? null : e.value;
	}

	@Override
	public boolean containsKey(final Object key) {
		return getEntry(key) != null;
	}

	@Override
	public boolean containsValue(final Object value) {
		final WeakHashEntry<K, V>[] tab = getTable();
		// Visits every bucket, so the cost grows with the capacity as well as the entry count.
		for (int i = tab.length; i-- > 0;) {
			for (WeakHashEntry<K, V> e = tab[i]; e != null; e = e.next) {
				if (value == null ? e.value == null : value.equals(e.value)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public V put(final K key, final V value) {
		final Object k = maskNull(key);
		final int h = hash(k);
		final WeakHashEntry<K, V>[] tab = getTable();
		final int i = indexFor(h, tab.length);
		for (WeakHashEntry<K, V> e = tab[i]; e != null; e = e.next) {
			// On a match only the value is replaced; modCount stays unchanged because no link
			// changes.
			if (h == e.hash && eq(k, e.get())) {
				final V oldValue = e.value;
				e.value = value;
				return oldValue;
			}
		}
		this.modCount++;
		// Stores the masked key, so a null key lives in the table as NULL_KEY.
		tab[i] = new WeakHashEntry<K, V>((K) k, value, this.queue, h, tab[i]);
		if (++this.size >= tab.length * LOAD_FACTOR) {
			resize(tab.length * 2);
		}
		return null;
	}

	private void resize(final int newCapacity) {
		final WeakHashEntry<K, V>[] oldTable = getTable();
		final WeakHashEntry<K, V>[] newTable = new WeakHashEntry[newCapacity];
		for (int j = 0; j < oldTable.length; ++j) {
			WeakHashEntry<K, V> e = oldTable[j];
			// Empties each old slot as it is moved.
			oldTable[j] = null;
			while (e != null) {
				final WeakHashEntry<K, V> next = e.next;
				// Entries whose key has been cleared are dropped here and taken off the count.
				if (e.get() == null) {
					e.next = null;
					e.value = null;
					this.size--;
				}
				else {
					// The same hash is masked with the new length: hash 21 moves from bucket 5 of
					// 16 to bucket 21 of 32.
					final int i = indexFor(e.hash, newCapacity);
					e.next = newTable[i];
					newTable[i] = e;
				}
				e = next;
			}
		}
		this.table = newTable;
	}

	@Override
	public V remove(final Object key) {
		final WeakHashEntry<K, V> e = removeKey(maskNull(key));
		return e == null ? null : e.value;
	}

	// Expects a key that has already passed through maskNull.
	private WeakHashEntry<K, V> removeKey(final Object k) {
		final int h = hash(k);
		final WeakHashEntry<K, V>[] tab = getTable();
		final int i = indexFor(h, tab.length);
		WeakHashEntry<K, V> prev = null;
		for (WeakHashEntry<K, V> e = tab[i]; e != null; e = e.next) {
			if (h == e.hash && eq(k, e.get())) {
				this.modCount++;
				this.size--;
				if (prev == null) {
					tab[i] = e.next;
				}
				else {
					prev.next = e.next;
				}
				return e;
			}
			prev = e;
		}
		return null;
	}

	/**
	 * Takes out the entry equal to the given {@link Map.Entry}, key and value alike; answers it, or null.
	 */
	WeakHashEntry<K, V> removeEntry(final Object o) {
		if (!(o instanceof Map.Entry)) {
			return null;
		}
		final Map.Entry entry = (Map.Entry) o;
		final WeakHashEntry<K, V> e = getEntry(entry.getKey());
		// The entry is removed only when the one found equals the given entry.
		if (e == null || !e.equals(entry)) {
			return null;
		}
		return removeKey(maskNull(entry.getKey()));
	}

	@Override
	public void clear() {
		// Draining before and after the table is emptied keeps queued references of dropped
		// entries from being looked up by a later drain.
		while (this.queue.poll() != null) {
			// drop the references that the collector has queued
		}
		this.modCount++;
		for (int i = 0; i < this.table.length; i++) {
			this.table[i] = null;
		}
		this.size = 0;
		while (this.queue.poll() != null) {
			// and those queued meanwhile
		}
	}

	@Override
	public Set<K> keySet() {
		return new MapKeySet2(this);
	}

	@Override
	public Collection<V> values() {
		return new MapValuesView(this);
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return new MapEntrySet(this);
	}
}
