/*
 * Partitioner whose compare hands both objects to LongCompare with a key string captured once per
 * instance; canonical returns the instance itself.
 */
package com.quarelia.util;

class KeyedComparator implements Partitioner {

	@Override
	public int compare(Object o1,Object o2) {
		return LongCompare.compare(o1,o2,key);
	}

	private final String key = ResourceStrings.getCurrentText();

	@Override
	public Partitioner canonical() {
		return this;
	}
}
