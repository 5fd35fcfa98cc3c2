/*
 * Gathers single-column samples both into one overall running statistic and into one statistic per
 * tag. compute then merges the per-tag statistics into a result and weights for the base class.
 */
package com.quarelia.datamodel;

import java.util.HashMap;

public class GroupedAccumulator extends Accumulator {

	private HashMap<Object, RunningCovariance> groups = new HashMap<>();
	private int size;
	
	public GroupedAccumulator(final int size){
		this.size = size;
		this.stats = new RunningCovariance(size);
	}
	
	@Override
	public void add(Number[] sam, Object tag) {
		this.add(new DenseMatrix2(sam), tag);
	}
	
	@Override 
	public void add(DenseMatrix2 sam, Object tag) {
		if(sam.getColumns() != 1) throw new IllegalArgumentException(GroupedAccumulator.errorMessage2);
		this.stats.setInput(sam);
		// A new tag gets a statistic sized to the sample's row count.
		if(!groups.containsKey(tag)) groups.putIfAbsent(tag, new RunningCovariance(sam.getRows()));
		groups.get(tag).setInput(sam);
	}
	
	@Override
	protected void compute() {
		DenseMatrix2 withinCovariance = new DenseMatrix2(size,size);
		DenseMatrix2 weights = new DenseMatrix2(size,size);
		for(RunningCovariance c : groups.values()) {
			// Tags with only one sample are left out. Each kept tag adds a term to weights, taken
			// from the L1 distance between its sum and the overall sum, inverted and scaled by its
			// sample count. It also adds its residuals to the within-group matrix.
			if(c.getIterations() > 1) {
				weights.addInPlace(c.copyMatrix().distanceL1(this.stats.copyMatrix()).inverse().scale(c.getIterations()));
				withinCovariance.addInPlace(c.getResiduals());
			}
		}
		WeightedSample ws = withinCovariance.negate().divideByColumnVectorInPlace(weights).toVector(false);
		this.setResult(ws.table);
		this.setWeights(ws.weights);
	}

	private static final String errorMessage2;

	static {
		// the message is stored XOR-encoded
		int[] key = {21, 45, 13, 28, 96, 9, 19};
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ (54 ^ key[i % 7]));
		errorMessage2 = new String(chars).intern();
	}

	@Override
	public DenseMatrix2 normalize(DenseMatrix2 other) {
		// Depends on result, which the base class fills through copyResult or initResult rather
		// than through getResult.
		return other.subtractColumnVectorInPlace(this.getSum()).divideByColumnVectorInPlace(this.result);
	}

}
