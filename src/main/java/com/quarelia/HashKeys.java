package com.quarelia;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A hash map of chained {@link HashEntry}s that allows a null key (kept as {@link #NULL_KEY})
 * and null values; its iterators fail fast on a change made past them.
 */
class HashKeys extends KeyMap {

	/** Stands for the null key in the table. */
	static final Object NULL_KEY = new Object();

	static final int DEFAULT_CAPACITY = 16;

	static final float LOAD_FACTOR = 0.75f;

	HashEntry[] table = new HashEntry[DEFAULT_CAPACITY];

	int size;

	/** The number of changes to the structure of the map, read by the iterators. */
	int modCount;

	static Object wrap(Object key) {
		return key == null ? NULL_KEY : key;
	}

	static Object unwrap(Object key) {
		return key == NULL_KEY ? null : key;
	}

	static int hash(Object key) {
		int h = key.hashCode();
		h += ~(h << 9);
		h ^= (h >>> 14);
		h += (h << 4);
		h ^= (h >>> 10);
		return h;
	}

	static int indexFor(int h, int length) {
		return h & (length - 1);
	}

	public int size() {
		return size;
	}

	public Object get(Object key) {
		HashEntry e = findEntry(key);
		return e == null ? null : e.value;
	}

	public boolean containsKey(Object key) {
		return findEntry(key) != null;
	}

	/** The entry of key, or null where the map holds none. */
	HashEntry findEntry(Object key) {
		Object k = wrap(key);
		int h = hash(k);
		for (HashEntry e = table[indexFor(h, table.length)]; e != null; e = e.next) {
			if (e.hash == h && (e.key == k || k.equals(e.key)))
				return e;
		}
		return null;
	}

	public Object put(Object key, Object value) {
		Object k = wrap(key);
		int h = hash(k);
		int i = indexFor(h, table.length);
		for (HashEntry e = table[i]; e != null; e = e.next) {
			if (e.hash == h && (e.key == k || k.equals(e.key))) {
				Object oldValue = e.value;
				e.value = value;
				e.recordAccess(this);
				return oldValue;
			}
		}
		modCount++;
		table[i] = new HashEntry(h, k, value, table[i]);
		if (size++ >= (int) (table.length * LOAD_FACTOR))
			resize(2 * table.length);
		return null;
	}

	void resize(int newCapacity) {
		HashEntry[] oldTable = table;
		HashEntry[] newTable = new HashEntry[newCapacity];
		for (int j = 0; j < oldTable.length; j++) {
			HashEntry e = oldTable[j];
			while (e != null) {
				HashEntry next = e.next;
				int i = indexFor(e.hash, newCapacity);
				e.next = newTable[i];
				newTable[i] = e;
				e = next;
			}
		}
		table = newTable;
	}

	public Object remove(Object key) {
		HashEntry e = removeKey(key);
		return e == null ? null : e.value;
	}

	/** Removes the entry of key and returns it, or null where the map holds none. */
	HashEntry removeKey(Object key) {
		Object k = wrap(key);
		int h = hash(k);
		return unlink(h, k, null, false);
	}

	/** Removes the entry that equals the given map entry and returns it, or null. */
	HashEntry removeEntry(Object o) {
		if (!(o instanceof Map.Entry))
			return null;
		Map.Entry entry = (Map.Entry) o;
		Object k = wrap(entry.getKey());
		return unlink(hash(k), k, entry, true);
	}

	private HashEntry unlink(int h, Object k, Map.Entry match, boolean matchEntry) {
		int i = indexFor(h, table.length);
		HashEntry prev = null;
		for (HashEntry e = table[i]; e != null; prev = e, e = e.next) {
			if (e.hash == h && (e.key == k || k.equals(e.key)) && (!matchEntry || e.equals(match))) {
				modCount++;
				size--;
				if (prev == null)
					table[i] = e.next;
				else
					prev.next = e.next;
				e.recordRemoval(this);
				return e;
			}
		}
		return null;
	}

	public void clear() {
		modCount++;
		HashEntry[] tab = table;
		for (int i = 0; i < tab.length; i++)
			tab[i] = null;
		size = 0;
	}

	public boolean containsValue(Object value) {
		HashEntry[] tab = table;
		for (int i = 0; i < tab.length; i++) {
			for (HashEntry e = tab[i]; e != null; e = e.next) {
				if (value == null ? e.value == null : value.equals(e.value))
					return true;
			}
		}
		return false;
	}

	/** An iterator over the entries of the map. */
	Iterator newIterator() {
		return new BaseHashIterator(this) {
			public Object next() {
				return nextEntry();
			}
		};
	}

	Iterator keyIterator() {
		return new KeyIterator(this);
	}

	Iterator valueIterator() {
		return new ValueIterator(this);
	}

	public Set entrySet() {
		return new MapEntrySet(this);
	}

	public Collection values() {
		return new ValueCollection(this);
	}
}
