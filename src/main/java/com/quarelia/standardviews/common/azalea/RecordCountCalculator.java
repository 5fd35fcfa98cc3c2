/*
 * Supplies a record count as a measure value by reading the numeric value of the Attribute2. It
 * formats that value with a per-thread NumberFormat built from its format options. Two instances
 * are equal when their format options are equal.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.NumberFormatSpec;
import com.quarelia.util.HashUtils;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.ValueUtils;

import java.text.NumberFormat;

/**
 * Count calculator, simply returns the count.
 */
class RecordCountCalculator extends ValueCalculator {
	
	private final ThreadLocalFormat<NumberFormat> formatHolder;
	private final NumberFormatSpec formatOptions;
	
	protected RecordCountCalculator(NumberFormatSpec formatOptions) {
		// If no options are given, the default spec is capped at zero underlying decimal places.
		if (formatOptions == null) {
			formatOptions = new NumberFormatSpec();
			formatOptions.maxDecimalPlacesUnderlying = 0;
		}
		this.formatOptions = formatOptions;
		this.formatHolder = formatOptions.createFormatter();
	}

	@Override
	protected Object computeValue(Attribute2 atts) {
		// The object form is the boxed double, so a count of 12 comes back as the Double 12.0.
		return computeNumeric(atts);
	}

	@Override
	public double computeNumeric(Attribute2 atts) {
		return atts.getNumericValue().getValue();
	}

	@Override
	public NumberFormat getNumberFormat() {
		return this.formatHolder.get();
	}

	@Override
	public NumberFormatSpec getFormatOptions() {
		return formatOptions;
	}

	@Override
	public int hashCode() {
		// The hash depends only on formatOptions, in line with equals.
		return HashUtils.hashObject(23, formatOptions);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RecordCountCalculator)) return false;
		RecordCountCalculator that = (RecordCountCalculator)obj;
		if (!ValueUtils.equalObjects(this.formatOptions, that.formatOptions)) return false;
		return true;
	}
}
