package com.quarelia;

import com.quarelia.util.ThemeColor;

/**
 * The labels of a text column as the series of an axis ({@link ConnectionDetails2}): its distinct values in order,
 * how many there are and the colour of each, as the column's categories ({@link ArrayValue}) hold them.
 */
public class StringRangeSeries {
	private final ArrayValue values;

	/** @param values the categories of the column; null where its values are not bound as categories */
	public StringRangeSeries(ArrayValue values) {
		this.values = values;
	}

	/** Whether the axis has any value to show. */
	public boolean hasValues() {
		return getCount(false) > 0;
	}

	/** The number of values on the axis; a missing value counts as one unless skipped. */
	public int getCount(boolean skipMissing) {
		return values == null ? 0 : values.getCount(skipMissing);
	}

	/** The distinct values in the order of the axis. */
	public String[] getLabels() {
		return values == null ? new String[0] : values.getUniqueValues();
	}

	/** The colour of the value. */
	public ThemeColor getColor(String label) {
		return values == null ? null : values.colorOf(label);
	}

	/** The colour of the value, by its text (see {@link #getColor(String)}); none for a missing value. */
	public ThemeColor getColor(Object value) {
		return value == null ? null : getColor(value.toString());
	}
}
