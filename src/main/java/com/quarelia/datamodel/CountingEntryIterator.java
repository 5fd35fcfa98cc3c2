/*
 * Walks a HashIndex's entries; each getCount call advances the iterator and returns that entry's
 * key.
 */
package com.quarelia.datamodel;

final class CountingEntryIterator extends EntryIterator implements BinCountable {
		CountingEntryIterator(HashIndex map) {
			super(map);
		}
		@Override
		public int getCount() {
			return nextEntry().getKey();
		}
}
