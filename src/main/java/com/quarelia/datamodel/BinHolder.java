package com.quarelia.datamodel;

/**
 * A map from int keys to int values (pairs of bin indexes) in a table of chained
 * {@link IntEntry} nodes; a key is its own hash.
 */
public class BinHolder {

	static final int CAPACITY = 64;

	IntEntry[] entries = new IntEntry[CAPACITY];
	int size;

	static int indexFor(final int hash) {
		return (hash ^ (hash >>> 16)) & (CAPACITY - 1);
	}

	public int size() {
		return size;
	}

	/** Maps key onto value, replacing the value the key had. */
	public void addPair(final int key, final int value) {
		final int index = indexFor(key);
		for (IntEntry e = entries[index]; e != null; e = e.next) {
			if (e.key == key) {
				e.value = value;
				return;
			}
		}
		entries[index] = new IntEntry(key, key, value, entries[index]);
		size++;
	}

	/** The value of key, or defaultValue where the key has none. */
	public int lookup(final int key, final int defaultValue) {
		for (IntEntry e = entries[indexFor(key)]; e != null; e = e.next) {
			if (e.key == key) {
				return e.value;
			}
		}
		return defaultValue;
	}

	/**
	 * Unlinks the node of the key hash from the chain at index (only where its value is value, if
	 * matchValue) and returns it, or null where there is none.
	 */
	IntEntry removeNode(final int index, final int hash, final int value, final boolean matchValue, final boolean movable) {
		IntEntry previous = null;
		for (IntEntry e = entries[index]; e != null; previous = e, e = e.next) {
			if (e.key == hash && (!matchValue || e.value == value)) {
				if (previous == null) {
					entries[index] = e.next;
				} else {
					previous.next = e.next;
				}
				size--;
				return e;
			}
		}
		return null;
	}
}
