/*
 * Iterates over a HashKeys map's keys, taking each one from the entry that nextEntry returns.
 */
package com.quarelia;

class KeyIterator extends BaseHashIterator {

	KeyIterator(HashKeys map) {
		super(map);
		this.map2 = map;
	}

	public Object next() {
		return nextEntry().getKey();
	}

	final HashKeys map2;
}
