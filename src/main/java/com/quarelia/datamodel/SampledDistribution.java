package com.quarelia.datamodel;

/**
 * A discrete distribution of values of type E from which values can be drawn, singly, within bounds or as a
 * column, and which gives the point probabilities of given values.
 *
 * @param <E> the type of the values drawn
 */
public interface SampledDistribution<E extends Number> extends Summary<E> {

	/**
	 * @param min the lower bound
	 * @param max the upper bound
	 * @return one value drawn from this distribution between the two bounds
	 */
	E sampleWithin(Number min, Number max);

	/**
	 * @param min the lower bound
	 * @param max the upper bound
	 * @return one value drawn from this distribution between the two bounds, as {@link #sampleWithin}
	 */
	default E combine(Number min, Number max) {
		return sampleWithin(min, max);
	}

	/**
	 * @param min the lower bound
	 * @param max the upper bound
	 * @return one value drawn from this distribution between the two bounds, as {@link #sampleWithin}
	 */
	default E sample(Number min, Number max) {
		return sampleWithin(min, max);
	}

	/**
	 * @param values the values to look up
	 * @return a column of the point probabilities of the values
	 */
	DenseMatrix2 pointProbability(E[] values);

	/**
	 * @param values the values to look up
	 * @return a column of the point probabilities of the values, as {@link #pointProbability}
	 */
	default DenseMatrix2 pointProbabilities(E[] values) {
		return pointProbability(values);
	}

	/**
	 * @param points a column of values
	 * @return a column of the point probabilities of the values in points
	 */
	DenseMatrix2 wrap(DenseMatrix2 points);
}
