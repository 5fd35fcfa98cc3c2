/*
 * Holds a nullable Double between lower and upper matrix bounds and reports it either as is or
 * scaled, depending on whether the context is enabled.
 */
package com.quarelia.datamodel;

public class DoubleValue extends AbstractValueOption<Double>{

	private final Double value;

	public DoubleValue(final Double value, final DenseMatrix2 lower, final DenseMatrix2 upper, final ColumnInfoSource measure) {
		super(lower, upper, measure.getSettings());
		this.value = value;
	}

	public DoubleValue(final Double value, final DenseMatrix2 lower, final DenseMatrix2 upper, final Mode context) {
		super(lower, upper, context);
		this.value = value;
	}

	@Override
	public Double getAdjustedValue() {
		if(this.value == null)
			return null;
		if(!this.context.isEnabled())
			return this.value;
		// Divides by the square of this.to's scalar value; for example, a value of 8 with a scalar
		// of 2 gives 8 / 4 = 2.
		return this.value / (this.to.scalarValue() * this.to.scalarValue());
	}

	@Override
	public Double getValue() {
		return (this.value==null) ? null : this.value;
	}
}
