package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.stream.IntStream;

import org.apache.commons.math3.distribution.AbstractRealDistribution;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.Well1024a;
import org.apache.commons.math3.util.FastMath;

/**
 * A continuous distribution from which values can be randomly sampled.
 */
public abstract class SamplingDistribution extends AbstractRealDistribution implements SampleSource<java.lang.Double> {

	static {

		if (getStrings() == null) {

			setStrings(new java.lang.String[4]);

		}

	}

	/**
	 * Creates a SamplingDistribution instance.
	 */
	protected SamplingDistribution() {
		super(new Well1024a());
	}

	/**
	 * Creates a SamplingDistribution instance.
	 * 
	 * @param rng the random number generator to use
	 */
	protected SamplingDistribution(RandomGenerator rng) {
		super(rng);
	}

	/**
	 * Calculates the log likelihood of a collection of values matching this distribution.
	 * 
	 * @param m a matrix
	 * @return the sum of the log densities of the point probabilities of the values in m
	 */
	public double logLikelihood(DenseMatrix2 m) {
		double result = 0;
		for (double v : pointProbability(m).toFlatArray()) {
			result += FastMath.log(density(v));
		}
		return result;
	}

	/**
	 * @return the sum of the point probabilities of the values in m
	 * @param m a matrix
	 */
	public double sum5(DenseMatrix2 m) {
		double result = 0;
		for (double v : pointProbability(m).toFlatArray()) {
			result += v;
		}
		return result;
	}

	@Override
	public DenseMatrix2 wrapValues(Double[] values) {
		return pointProbability(DenseMatrix2.columnVectorOf(values));
	}

	@Override
	public DenseMatrix2 pointProbability(DenseMatrix2 m) {
		return DenseMatrix2.columnVector(Arrays.stream(m.toFlatArray()).map(v -> density(v)).toArray());
	}

	@Override
	public Number getTotal() {
		return sample();
	}

	@Override
	public Double combine(Number _a, Number _b) {
		double a = cumulativeProbability(_a.doubleValue());
		double b = cumulativeProbability(_b.doubleValue());

		double diff = b - a;
		double x = a + (random.nextDouble() * diff);
		return inverseCumulativeProbability(x);
	}

	@Override
	public DenseMatrix2 samplePoints(int count) {
		return DenseMatrix2.columnVectorOf(IntStream.range(0, count).boxed().map(i -> getTotal()).toArray(Number[]::new));
	}

	@Override
	public DenseMatrix2 samplePoints(int count, Number minValue, Number maxValue) {
		return DenseMatrix2.columnVectorOf(IntStream.range(0, count).boxed().map(i -> combine(minValue, maxValue)).toArray(Double[]::new));
	}

	@Deprecated
	@Override
	public boolean isSupportLowerBoundInclusive() {
		return false;
	}

	@Deprecated
	@Override
	public boolean isSupportUpperBoundInclusive() {
		return false;
	}

	@Override
	public Double getMin() {
		return getSupportLowerBound();
	}

	@Override
	public Double getMax() {
		return getSupportUpperBound();
	}

	/**
	 * @param min the lower limit for possible values of this truncated distribution
	 * @param max the upper limit for possible values of this truncated distribution
	 * 
	 * @return an implementation of this distribution that is truncated to values between the two input values
	 */
	public abstract SamplingDistribution truncated(double min, double max);

	private static String[] strings;

	public static void setStrings(String[] strs) {
		strings = strs;
	}

	public static String[] getStrings() {
		return strings;
	}

}
