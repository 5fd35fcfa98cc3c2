/*
 * Abstract helper around an Accumulator that keeps a count and the sum of the first count
 * normalised weights. The constructor runs accumulator.compute before anything else, and
 * computeTotal reads count, so subclasses set count before calling it.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.IndexUtils;

public abstract class RunningTotal {
	protected final Accumulator accumulator;
	protected int count;
	protected double total;

	public RunningTotal(Accumulator accumulator) {
		this.accumulator = accumulator;
		accumulator.compute();
	}

	public int getCount() {
		return this.count;
	}

	protected void computeTotal() {
		this.total = sumPrefix(count);
		accumulator.initResult(count);
	}

	// Sums the first count normalised weights.
	private double sumPrefix(int count) {
		double sum = 0;
		// Weights are fetched and normalised again on every call, and count must not exceed their
		// length.
		double[] weights = IndexUtils.normalize(accumulator.getWeights());
		for (int i = 0; i < count; i++) {
			sum += weights[i];
		}
		return sum;
	}

	public DenseMatrix2 convert(DenseMatrix2 matrix) {
		return this.accumulator.normalize(matrix);
	}

	public double getTotal() {
		return total;
	}
}
