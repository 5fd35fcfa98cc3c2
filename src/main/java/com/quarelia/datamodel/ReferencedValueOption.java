/*
 * Derives a matrix by passing base through an ExpressionProvider, optionally dividing base by from
 * first and scaling the result by the squared reciprocal diagonal of to, according to the Mode. A
 * missing reference makes both getters return null.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class ReferencedValueOption extends AbstractValueOption<DenseMatrix2> {

	private final DenseMatrix2 base;

	private final ExpressionProvider reference;

	public ReferencedValueOption(DenseMatrix2 base, ExpressionProvider reference, DenseMatrix2 from, DenseMatrix2 to,
			ColumnInfoSource columnInfo) {
		super(from, to, columnInfo.getSettings());
		Bean[] cache = AbstractValueOption.getCache();
		this.reference = reference;
		this.base = base;
		// If the shared cache was never set, the constructor fills the Bean flags with a new
		// four-slot array.
		if (cache == null) {
			Bean.setFlags(new String[4]);
		}
	}

	public ReferencedValueOption(DenseMatrix2 base, ExpressionProvider reference, DenseMatrix2 from, DenseMatrix2 to,
			Mode context) {
		super(from, to, context);
		this.reference = reference;
		this.base = base;
	}

	@Override
	public DenseMatrix2 getAdjustedValue() {
		Bean[] cache = AbstractValueOption.getCache();
		if (reference == null) {
			return null;
		}
		DenseMatrix2 result;
		if (context.isRaw()) {
			result = reference.translate(base);
		} else {
			if (context.hasOffset()) {
				// With an offset, the reference translates base after it is divided by the column
				// vector from.
				DenseMatrix2 current = base.divideByColumnVectorInPlace(from);
				result = reference.translate(current);
				if (cache == null) {
					result = reference.translate(base);
				}
			} else {
				result = reference.translate(base);
			}
			if (context.isScaled()) {
				DenseMatrix2 var = MatrixOps.reciprocalDiagonal(to).elementSquare();
				result.matrixMultiply(var);
			}
		}
		return result;
	}

	@Override
	public DenseMatrix2 getValue() {
		if (reference == null) {
			return null;
		}
		return reference.translate(base);
	}

}
