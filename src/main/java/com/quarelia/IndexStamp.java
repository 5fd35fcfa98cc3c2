/*
 * A Stamp that holds an integer index and always counts as set.
 */
package com.quarelia;

public class IndexStamp extends Stamp {
	IndexStamp(int index) {
		this.index = index;
	}

	public int getValue() {
		return index;
	}

	@Override
	public boolean isUnset() {
		return false;
	}

	@Override
	public boolean sameAs(Stamp stamp) {
		// Matches only another IndexStamp with an equal index.
		return (stamp instanceof IndexStamp)
			? ((IndexStamp)stamp).index == index
			: false;
	}
}
