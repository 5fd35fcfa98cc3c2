/*
 * Wraps a DenseMatrix2 base value and, depending on the Mode context, returns it raw or
 * transformed. The transform works on the matrix from unwrap: it is multiplied by the reciprocal
 * diagonal of to when scaled, then by from when an offset applies.
 */
package com.quarelia.datamodel;

public class ModifiableValue extends AbstractValueOption<DenseMatrix2>{

	/** The unscaled base value */
	private final DenseMatrix2 baseValue;

	public ModifiableValue(final DenseMatrix2 value, final DenseMatrix2 lower, final DenseMatrix2 upper, final ColumnInfoSource measure) {
		super(lower, upper, measure.getSettings());
		this.baseValue = value;
	}

	public ModifiableValue(final DenseMatrix2 value, final DenseMatrix2 lower, final DenseMatrix2 upper, final Mode context) {
		super(lower, upper, context);
		this.baseValue = value;
	}

	@Override
	public DenseMatrix2 getAdjustedValue(){
		if(this.baseValue == null)
			return null;
		if(this.context.isRaw())
			return this.baseValue;
		// Scaling is applied before the offset, and both act on the matrix returned by unwrap.
		final DenseMatrix2 value = this.baseValue.unwrap();
		if(this.context.isScaled())
			value.matrixMultiply(MatrixOps.reciprocalDiagonal(this.to));
		if(this.context.hasOffset())
			value.matrixMultiply(this.from);
		return value;
	}

	@Override
    public DenseMatrix2 getValue() {
		// Returns the base value untouched, whatever the context.
		return this.baseValue;
	}
}
