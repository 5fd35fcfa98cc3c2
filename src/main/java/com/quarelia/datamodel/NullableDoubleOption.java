/*
 * Holds a nullable Double and, when the Mode is scaled, divides it by the square of to's scalar
 * value; null stays null and unscaled modes return the value as is.
 */
package com.quarelia.datamodel;

public class NullableDoubleOption extends AbstractValueOption<Double> {

	private final Double value;

	public NullableDoubleOption(Double value, DenseMatrix2 from, DenseMatrix2 to, ColumnInfoSource columnInfo) {
		super(from, to, columnInfo.getSettings());
		this.value = value;
	}

	public NullableDoubleOption(Double value, DenseMatrix2 from, DenseMatrix2 to, Mode context) {
		super(from, to, context);
		this.value = value;
	}

	@Override
	public Double getAdjustedValue() {
		if (value == null) {
			return null;
		} else if (!context.isScaled()) {
			return this.value;
		} else {
			// Example: value 8 with a scalar of 2 gives 8 / (2 * 2) = 2.
			double resolved = this.value / (to.scalarValue() * to.scalarValue());
			return resolved;
		}
	}

	@Override
	public Double getValue() {
		if (value == null) {
			return null;
		} else {
			return this.value;
		}
	}

}
