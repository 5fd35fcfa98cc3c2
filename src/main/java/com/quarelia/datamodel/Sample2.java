package com.quarelia.datamodel;

/**
 * One entry that {@link EvolutionRunner#assignToNearest} puts in the nearest {@link Histogram}: the entry's key
 * values, how many times it was seen (its counter) and its squared distance to the histogram, which the histogram
 * sums as its total.
 */
class Sample2 {

	private final Long[] values;
	private final LongCounter2 counter;
	private final double weight;

	Sample2(final Long[] values, final LongCounter2 counter, final double weight) {
		this.values = values;
		this.counter = counter;
		this.weight = weight;
	}

	Long[] getValues() {
		return values;
	}

	int getCount() {
		return counter.getValue().intValue();
	}

	double getWeight() {
		return weight;
	}
}
