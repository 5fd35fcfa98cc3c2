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
		this(new Well1024a());
	}
	public SampledIntegerDistribution(RandomGenerator rng) {
		super(rng);
	}
	
	@Override public Number getTotal() {
		return sample();
	}
	@Override
	public ErrorSample samplePoints(int size) {
		return ErrorSample.columnVectorOf(IntStream.range(0, size).boxed().map(i -> getTotal()).toArray(Number[]::new));
	}

	@Override
	public ErrorSample samplePoints(int size, Number min, Number max) {
		return ErrorSample.columnVectorOf(IntStream.range(0, size).boxed().map(i -> combine(min,max)).toArray(Number[]::new));
	}
	
	@Override public ErrorSample pointProbability(Integer[] xVals) {
		return ErrorSample.columnVector(Arrays.stream(xVals).mapToDouble(x -> probability(x)).toArray());
	}

	@Override public ErrorSample wrap(ErrorSample pointsVector) {
		return pointProbability(Arrays.stream(pointsVector.toFlatArray()).mapToInt(v -> (int)v).boxed().toArray(Integer[]::new));
	}	

	@Override public Integer getMin() {
		return getSupportLowerBound(); 
	}

	@Override public Integer getMax() {
		return getSupportUpperBound();
	}
	
}
