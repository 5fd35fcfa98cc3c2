package com.quarelia.standardviews;

/**
 * A bin of a decimal column: the value that its rows hold.
 */
class DoubleBin extends Bin {

	final double value;

	DoubleBin(int index, double value) {
		super(index);
		this.value = value;
	}
}
