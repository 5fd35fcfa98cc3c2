/*
 * Wraps a matrix and, unless the Mode is raw, returns the unwrapped matrix multiplied by from when
 * the Mode has an offset, then by the reciprocal diagonal of to when it is scaled.
 */
package com.quarelia.datamodel;

public class ComposedValueOption extends AbstractValueOption<DenseMatrix2> {

	private final DenseMatrix2 value;

	public ComposedValueOption(DenseMatrix2 value, DenseMatrix2 from, DenseMatrix2 to, ColumnInfoSource columnInfo) {
		super(from, to, columnInfo.getSettings());
		this.value = value;
	}

	public ComposedValueOption(DenseMatrix2 value, DenseMatrix2 from, DenseMatrix2 to, Mode context) {
		super(from, to, context);
		this.value = value;
	}

	@Override
	public DenseMatrix2 getAdjustedValue() {
		// Raw mode returns the stored matrix itself, not a copy.
		if (context.isRaw()) {
			return this.value;
		} else {
			DenseMatrix2 result = this.value.unwrap();
			if (context.hasOffset()) {
				result.matrixMultiply(from);
			}
			if (context.isScaled()) {
				result.matrixMultiply(MatrixOps.reciprocalDiagonal(to));
			}
			return result;
		}
	}

	@Override
	public DenseMatrix2 getValue() {
		return this.value;
	}

}
