/*
 * Immutable holder for a name, an index array and an enabled flag.
 */
package com.quarelia.datamodel;

class CacheEntry {

	final String name;
	final int[] indexes;
	final boolean enabled;

	CacheEntry(final String name, final int[] indexes, final boolean enabled) {
		this.name = name;
		this.indexes = indexes;
		this.enabled = enabled;
	}

}
