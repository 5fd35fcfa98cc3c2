/*
 * Holds an Expression2 and, outside raw mode, returns the unwrapped expression reshaped by the
 * Mode: scaling applies the reciprocal diagonal of to and the offset applies from.
 */
package com.quarelia.datamodel;

public class VectorValueOption extends AbstractValueOption<Expression2> {

	private final Expression2 value;

	public VectorValueOption(Expression2 value, DenseMatrix2 from, DenseMatrix2 to, ColumnInfoSource columnInfo) {
		super(from, to, columnInfo.getSettings());
		this.value = value;
	}

	public VectorValueOption(Expression2 value, DenseMatrix2 from, DenseMatrix2 to, Mode context) {
		super(from, to, context);
		this.value = value;
	}

	@Override
	public Expression2 getAdjustedValue() {
		if (value == null) {
			return null;
		} else if (context.isRaw()) {
			return this.value;
		} else {
			if (value == null) {
				return null;
			}
			Expression2 result = value.unwrap();
			// Scaling runs before the offset here, the reverse of ComposedValueOption; the
			// unwrapped result is cast to DenseMatrix2 for the divide and multiply, and setMatrix
			// stores the product back.
			if (context.isScaled()) {
				DenseMatrix2 var = MatrixOps.reciprocalDiagonal(to);
				DenseMatrix2 cope = var.divideByColumnVectorInPlace((DenseMatrix2) result);
				DenseMatrix2 output = cope.matrixMultiply(var);
				result.setMatrix(output);
			}
			if (context.hasOffset()) {
				DenseMatrix2 cope2 = from.divideByColumnVectorInPlace((DenseMatrix2) result);
				DenseMatrix2 output2 = cope2.matrixMultiply(from);
				result.setMatrix(output2);
			}
			return result;
		}
	}

	@Override
	public Expression2 getValue() {
		if (value == null) {
			return null;
		} else {
			return this.value;
		}
	}

}
