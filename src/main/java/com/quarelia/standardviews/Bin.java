package com.quarelia.standardviews;

/**
 * One bin of a {@link SeriesBinning}: its position in the binning's bin list and the weight of the rows
 * that fall into it.
 */
class Bin {

	/** the bin's index in {@link SeriesBinning#bins} */
	final int index;

	/** the number of rows that fall into the bin */
	double weight;

	Bin(int index) {
		this.index = index;
	}
}
