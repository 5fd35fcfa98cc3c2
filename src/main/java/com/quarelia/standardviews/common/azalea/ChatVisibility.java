/*
 * Sums the numeric values of several calculators for an item. -Double.MAX_VALUE marks "no value"
 * throughout: calculators returning it are skipped, computeNumeric returns it when none has a
 * value, and computeValue turns it into null. Its number format comes from the calculators' format
 * options merged together.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.NumberFormatSpec;
import com.quarelia.util.HashUtils;
import com.quarelia.util.ThreadLocalFormat;

import java.text.NumberFormat;
import java.util.Arrays;

/**
 * The combined view of several calculators: the sum of their values.
 */
class ChatVisibility extends ValueCalculator {

	private final ValueCalculator[] views;
	private final NumberFormatSpec formatOptions;
	private final ThreadLocalFormat<NumberFormat> formatHolder;

	ChatVisibility(ValueCalculator[] views) {
		this.views = views;
		// The options are merged in array order, and a new default spec is used if the merge
		// leaves null, as with an empty array.
		NumberFormatSpec merged = null;
		for (ValueCalculator view : views) {
			merged = NumberFormatSpec.merge(merged, view.getFormatOptions());
		}
		if (merged == null) {
			merged = new NumberFormatSpec();
		}
		this.formatOptions = merged;
		this.formatHolder = merged.createFormatter();
	}

	@Override
	protected Object computeValue(Attribute2 atts) {
		double result = computeNumeric(atts);
		if (result == -Double.MAX_VALUE) return null;
		return result;
	}

	@Override
	protected double computeNumeric(Attribute2 atts) {
		// Starting at the mark keeps it out of the sum: with values 2, none and 3, the sum goes
		// mark, 2, 2, 5.
		double sum = -Double.MAX_VALUE;
		for (ValueCalculator view : views) {
			double value = view.getNumericValue(atts);
			if (value == -Double.MAX_VALUE) continue;
			sum = (sum == -Double.MAX_VALUE) ? value : sum + value;
		}
		return sum;
	}

	@Override
	public NumberFormatSpec getFormatOptions() {
		return formatOptions;
	}

	@Override
	public NumberFormat getNumberFormat() {
		return this.formatHolder.get();
	}

	@Override
	public int hashCode() {
		return HashUtils.hashObject(29, Arrays.hashCode(views));
	}

	@Override
	public boolean equals(Object obj) {
		// Two instances are equal when their calculator arrays match element by element and in
		// order.
		if (!(obj instanceof ChatVisibility)) return false;
		return Arrays.equals(this.views, ((ChatVisibility) obj).views);
	}
}
