/*
 * Walks a HashIndex's bucket table in slot order, following each bucket's chain of next links
 * before moving on to the next non-empty slot. remove deletes the last returned entry through the
 * owning index.
 */
package com.quarelia.datamodel;

import java.util.NoSuchElementException;

abstract class EntryIterator {

	HashNode head;
	HashNode lastReturned;
	int expectedCount;
	int index;

	final HashIndex owner;

	EntryIterator(HashIndex map) {
		owner = map;
		HashNode[] table = owner.table;
		head = lastReturned = null;
		index = 0;
		// A null table or a count of zero leaves head null, so hasNext is false at once; otherwise
		// index ends one past the first non-empty slot.
		if (table != null && owner.count > 0) {
			while (index < table.length) {
				if ((head = table[index++]) != null)
					break;
			}
		}
	}

	/**
	 * Test whether there are elements remaining for this iterator.
	 */
	public final boolean hasNext() {
		return head != null;
	}

	/**
	 * Return the next entry and advance the iterator.
	 */
	final HashNode nextEntry() {
		HashNode e = head;
		if (e == null)
			throw new NoSuchElementException();
		lastReturned = e;
		// When the chain ends, the scan resumes at index for the next non-empty slot; head stays
		// null once the table is exhausted.
		if ((head = e.next) == null) {
			HashNode[] table = owner.table;
			if (table != null) {
				while (index < table.length) {
					if ((head = table[index++]) != null)
						break;
				}
			}
		}
		return e;
	}

	public final void remove() {
		if (lastReturned == null)
			throw new IllegalStateException();

		final int key = lastReturned.key;
		// Clearing lastReturned first means a second remove without a new nextEntry throws
		// IllegalStateException.
		lastReturned = null;
		owner.removeEntry(HashIndex.indexFor(key), key, null, false, false);
	}

}
