/*
 * Adapts commons-math integer distributions to SampledDistribution. Sampling, probabilities and
 * support bounds come from AbstractIntegerDistribution, and results are packed into DenseMatrix2
 * column vectors. Subclasses provide the remaining abstract distribution methods.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.stream.IntStream;

import org.apache.commons.math3.distribution.AbstractIntegerDistribution;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.Well1024a;

/**
 * Default implementations for common functions shared by integer distributions.
 */
public abstract class SampledIntegerDistribution extends AbstractIntegerDistribution implements SampledDistribution<Integer> {


	public SampledIntegerDistribution() {
		// Uses a new Well1024a generator.
		this(new Well1024a());
	}
	public SampledIntegerDistribution(RandomGenerator rng) {
		super(rng);
	}
	
	@Override public Number getTotal() {
		// Draws one random sample from the distribution on each call.
		return sample();
	}
	@Override
	public DenseMatrix2 samplePoints(int size) {
		return DenseMatrix2.columnVectorOf(IntStream.range(0, size).boxed().map(i -> getTotal()).toArray(Number[]::new));
	}

	@Override
	public DenseMatrix2 samplePoints(int size, Number min, Number max) {
		return DenseMatrix2.columnVectorOf(IntStream.range(0, size).boxed().map(i -> combine(min,max)).toArray(Number[]::new));
	}
	
	@Override public DenseMatrix2 pointProbability(Integer[] xVals) {
		return DenseMatrix2.columnVector(Arrays.stream(xVals).mapToDouble(x -> probability(x)).toArray());
	}

	@Override public DenseMatrix2 wrap(DenseMatrix2 pointsVector) {
		// Casting truncates each point toward zero before the probability lookup, so 2.9 maps to 2
		// and -1.5 to -1.
		return pointProbability(Arrays.stream(pointsVector.toFlatArray()).mapToInt(v -> (int)v).boxed().toArray(Integer[]::new));
	}	

	@Override public Integer getMin() {
		return getSupportLowerBound(); 
	}

	@Override public Integer getMax() {
		return getSupportUpperBound();
	}
	
}
