package com.quarelia.datamodel;

public class CachingVisitor extends Accumulator {

	private ErrorSample infiniteValue = null;
	private boolean reversed;
	
	
	public CachingVisitor(int numColumns, boolean reversed) {
		super();
		stats=new RunningCovariance(numColumns);
		this.reversed=reversed;
	}

	private ErrorSample getInfiniteValue() {
		if (infiniteValue==null) {
			infiniteValue = stats.valueAt(Double.POSITIVE_INFINITY);
		}
		return infiniteValue;
	}


	@Override
	public void add(ErrorSample value, Object o) {
		stats.setInput(value);
	}

	@Override
	protected void compute() {
		ErrorSample coeffs;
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
	public ErrorSample normalize(ErrorSample value) {
		value.subtractRowVector(getSum());
		if (reversed) value.divideByColumnVectorInPlace(getInfiniteValue()); 
		return (ErrorSample) value.divideByColumnVectorInPlace(result);
	}
}
