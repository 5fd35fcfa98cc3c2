package com.quarelia.datamodel;

/**
 * A continuous source of values of type E: single draws, bounded draws, columns of draws and the point
 * probabilities of given values.
 *
 * @param <E> the type of the values drawn
 */
public interface SampleSource<E extends Number> extends Summary<E> {

	/**
	 * @param values the values to look up
	 * @return a column of the point probabilities of the values
	 */
	DenseMatrix2 wrapValues(E[] values);

	/**
	 * @param points a matrix of values
	 * @return a column of the point probabilities of the values in points
	 */
	DenseMatrix2 pointProbability(DenseMatrix2 points);
}
