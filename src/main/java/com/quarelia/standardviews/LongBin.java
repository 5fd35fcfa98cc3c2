package com.quarelia.standardviews;

/**
 * A bin of an integer, date or label column: the value that its rows hold.
 */
class LongBin extends Bin {

	final long value;

	LongBin(int index, long value) {
		super(index);
		this.value = value;
	}
}
