/*
 * Projects a row onto a random unit direction by multiplying the chosen columns' numbers by fixed
 * random weights and summing them.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class WeightedSum implements RandomUnitVectorFunction<List> {

	private final int[] indices;
	private final double[] weights;
	
	public WeightedSum(int[] indices) {
		this(indices, null);
	}

	public WeightedSum(int[] indices, Long seed) {
		// A null seed gives an unseeded Random, so the weights differ between instances.
		this(seed==null ? new Random() : new Random(seed), indices);
	}

	public WeightedSum(Random r, int[] indices) {
		this.indices = indices;
		this.weights = randomUnitVector(this.indices.length, r);
	}

	public double[] getWeights() {
		return weights.clone();
	}
	
	@Override
	public Double apply(final List row) {
		// For example, indices [0,2] with weights [0.6,0.8] and row [1,x,2] give 0.6+1.6=2.2.
		double ret = 0;
		for (int i = 0; i < indices.length; i++) {
			Number value = (Number) row.get(indices[i]);
			if (value == null) return null; // return null if any indexed value is missing
			ret += value.doubleValue() * weights[i];
		}
		return ret;
	}
	
	@Override
	public String toString() {
		return Arrays.toString(indices) + ":" + Arrays.toString(weights); 
	}
	
}
