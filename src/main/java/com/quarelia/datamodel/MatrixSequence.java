package com.quarelia.datamodel;

/**
 * The point that {@link MatrixModel#find} finds, with the scale of the series it was fitted to (the series' inverse
 * sum, by which its values were scaled): the adjusted value is the point on the series' own scale.
 */
public class MatrixSequence implements ErrorValue<DenseMatrix2> {

	private final double scale;
	private final DenseMatrix2 value;

	public MatrixSequence(AbstractDoubleSeries series, double scale, DenseMatrix2 value) {
		this.scale = scale;
		this.value = value;
	}

	@Override
	public DenseMatrix2 getValue() {
		return value;
	}

	@Override
	public DenseMatrix2 getAdjustedValue() {
		return value.divideImpl(scale);
	}
}
