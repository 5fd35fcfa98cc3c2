/*
 * Numeric operations over one Number type: a total, combining two values, min and max, and
 * building or wrapping DenseMatrix2 instances.
 */
package com.quarelia.datamodel;

public interface Statistics<E extends Number> {

	public Number getTotal();

	public E combine(Number num1, Number num2);

	public DenseMatrix2 withSize(int size);

	public DenseMatrix2 withSizeAndBounds(int size, Number min, Number max);

	public DenseMatrix2 fromArray(E[] arr);

	public DenseMatrix2 wrap(DenseMatrix2 bins);

	public E getMin();

	public E getMax();
}
