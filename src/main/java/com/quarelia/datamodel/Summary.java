package com.quarelia.datamodel;

/**
 * Values of type E that can be drawn singly, within bounds, or as a column of a given size.
 *
 * @param <E> the type of the values drawn
 */
public interface Summary<E extends Number> extends ValueRange {

	/**
	 * @return one value drawn
	 */
	Number getTotal();

	/**
	 * @param from the lower bound
	 * @param till the upper bound
	 * @return one value drawn between the two bounds
	 */
	E combine(Number from, Number till);

	/**
	 * @param count the number of values to draw
	 * @return a column of count values drawn
	 */
	DenseMatrix2 samplePoints(int count);

	/**
	 * @param count the number of values to draw
	 * @param min the lower bound
	 * @param max the upper bound
	 * @return a column of count values drawn between the two bounds
	 */
	DenseMatrix2 samplePoints(int count, Number min, Number max);

	@Override
	E getMin();

	@Override
	E getMax();

	/**
	 * @param size the number of values to draw
	 * @return a column of size values drawn, as {@link #samplePoints(int)}
	 */
	default DenseMatrix2 withSize(int size) {
		return samplePoints(size);
	}

	/**
	 * @param size the number of values to draw
	 * @param min the lower bound
	 * @param max the upper bound
	 * @return a column of size values drawn between the two bounds, as {@link #samplePoints(int, Number, Number)}
	 */
	default DenseMatrix2 withSizeAndBounds(int size, Number min, Number max) {
		return samplePoints(size, min, max);
	}
}
