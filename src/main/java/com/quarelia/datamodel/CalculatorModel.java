package com.quarelia.datamodel;

import java.util.Arrays;

import org.apache.commons.math3.distribution.NormalDistribution;

/**
 * The fitted model of a {@link CachedBeanCalculator}: the link type of the fitted function and the summary of the fit
 * (its {@link Expression2}, on the scale of the data). As the statistics of a {@link Model} it is the normal
 * distribution of a coefficient's estimation error: mean 0, and as standard deviation the root of the mean variance
 * of the coefficients, whose standard errors the summary gives ({@link Expression2#inverse2()}).
 */
public class CalculatorModel implements Model {

	/** The link type of the fitted function. */
	public final LinkType link;

	/** The summary of the fit. */
	public final Expression2 summary;

	private final NormalDistribution distribution;

	public CalculatorModel(LinkType link, Expression2 summary) {
		this.link = link;
		this.summary = summary;
		final DenseMatrix2 errors = summary.inverse2();
		final double variance = errors == null ? Double.NaN
				: Arrays.stream(errors.toFlatArray()).map(e -> e * e).average().orElse(Double.NaN);
		this.distribution = new NormalDistribution(0d, Math.sqrt(variance));
	}

	/** One value drawn. */
	@Override
	public Number getTotal() {
		return distribution.sample();
	}

	/** One value drawn between the two bounds (by the inverse of the cumulative probability). */
	@Override
	public Number combine(Number min, Number max) {
		final double a = distribution.cumulativeProbability(min.doubleValue());
		final double b = distribution.cumulativeProbability(max.doubleValue());
		return distribution.inverseCumulativeProbability(a + Math.random() * (b - a));
	}

	/** A column of size values drawn. */
	@Override
	public DenseMatrix2 withSize(int size) {
		return DenseMatrix2.columnVector(distribution.sample(size));
	}

	/** A column of size values drawn between the two bounds. */
	@Override
	public DenseMatrix2 withSizeAndBounds(int size, Number min, Number max) {
		final double[] values = new double[size];
		for (int i = 0; i < size; i++) {
			values[i] = combine(min, max).doubleValue();
		}
		return DenseMatrix2.columnVector(values);
	}

	/** A column of the densities of the values. */
	@Override
	public DenseMatrix2 fromArray(Number[] values) {
		return DenseMatrix2.columnVector(Arrays.stream(values).mapToDouble(v -> distribution.density(v.doubleValue())).toArray());
	}

	/** A column of the densities of the values in the matrix. */
	@Override
	public DenseMatrix2 wrap(DenseMatrix2 bins) {
		return DenseMatrix2.columnVector(Arrays.stream(bins.toFlatArray()).map(distribution::density).toArray());
	}

	@Override
	public Number getMin() {
		return distribution.getSupportLowerBound();
	}

	@Override
	public Number getMax() {
		return distribution.getSupportUpperBound();
	}
}
