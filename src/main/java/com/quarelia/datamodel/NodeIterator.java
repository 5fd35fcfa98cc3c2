/*
 * Walks a BinHolder's bucket array of chained IntEntry nodes. The constructor finds the first
 * non-empty slot. nextNode returns the pending entry, then advances along that entry's chain or on
 * to the next non-empty slot. remove deletes the entry that nextNode last returned, through the
 * holder.
 */
package com.quarelia.datamodel;

import java.util.NoSuchElementException;

abstract class NodeIterator {

	final BinHolder table;
	IntEntry next; // next entry to return
	IntEntry last; // last entry returned
	int size;
	int index; // current slot

	NodeIterator(BinHolder t) {
		this.table = t;
		IntEntry[] tab;
		try {
			next = last = null;
			index = 0;
			// With no array or a size of zero, next stays null, so hasNext is false at once.
			if ((tab = t.entries) != null && t.size > 0) {
				while (index < tab.length && (next = tab[index++]) == null) {
					;
				}
			}
		} catch (NoSuchElementException ex) {
			throw ex;
		}
	}

	public final boolean hasNext() {
		try {
			return next != null;
		} catch (NoSuchElementException ex) {
			throw ex;
		}
	}

	final IntEntry nextNode() {
		IntEntry p = next;
		try {
			if (p == null) {
				throw new NoSuchElementException();
			}
		} catch (NoSuchElementException ex) {
			throw ex;
		}
		last = p;
		// When the chain ends, scanning resumes from index; past the last slot next stays null,
		// which ends the iteration.
		if ((next = p.next) == null) {
			IntEntry[] tab;
			if ((tab = table.entries) != null) {
				while (index < tab.length && (next = tab[index++]) == null) {
					;
				}
			}
		}
		return p;
	}

	public final void remove() {
		IntEntry p = last;
		try {
			if (p == null) {
				throw new IllegalStateException();
			}
		} catch (NoSuchElementException ex) {
			throw ex;
		}
		// Clearing last first means a second remove without an intervening nextNode throws
		// IllegalStateException; the entry's key doubles as the hash that picks its bucket.
		last = null;
		int hash = p.key;
		int index = BinHolder.indexFor(hash);
		table.removeNode(index, hash, -1, false, false);
	}

}
