package com.quarelia;

/* -----------------------------------------------------------------------------------------------
 * An optional key and an index.
 */
public class IndexedKey {
	public final Integer key;
	public final int index;

	IndexedKey(Integer key, int index) {
		this.key = key;
		this.index = index;
	}
}
