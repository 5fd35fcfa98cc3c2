/*
 * Feeds each added matrix into a RunningCovariance; compute then takes the scaled covariance when
 * reversed, or the residuals otherwise, as this accumulator's weights and result. normalize
 * subtracts the sum, divides by the cached infinity matrix when reversed, then divides by that
 * result.
 */
package com.quarelia.datamodel;

public class CachingVisitor extends Accumulator {

	private DenseMatrix2 infiniteValue = null;
	private boolean reversed;
	
	
	public CachingVisitor(int numColumns, boolean reversed) {
		super();
		stats=new RunningCovariance(numColumns);
		this.reversed=reversed;
	}

	/**
	 * Built from stats on first call and then kept, so input added later does not change it.
	 */
	private DenseMatrix2 getInfiniteValue() {
		if (infiniteValue==null) {
			infiniteValue = stats.replaceZeros(Double.POSITIVE_INFINITY);
		}
		return infiniteValue;
	}


	@Override
	public void add(DenseMatrix2 value, Object o) {
		stats.setInput(value);
	}

	@Override
	protected void compute() {
		DenseMatrix2 coeffs;
		if (reversed) {
			coeffs=stats.getScaledCovariance();
		} else {
			coeffs=stats.getResiduals();
		}

		WeightedSample result = coeffs.toVector(false);
		setWeights(result.weights);
		setResult(result.table);
	}

	@Override
	public DenseMatrix2 normalize(DenseMatrix2 value) {
		value.subtractRowVector(getSum());
		if (reversed) value.divideByColumnVectorInPlace(getInfiniteValue()); 
		return value.divideByColumnVectorInPlace(result);
	}
}
