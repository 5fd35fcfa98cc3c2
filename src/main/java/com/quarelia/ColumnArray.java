package com.quarelia;

/**
 * A column of a table as its conversions between whole numbers and decimals read it ({@link DataTable#getTaskNode(int)};
 * DataColumnPreference converts a column's type): the values of the column's array as whole numbers.
 */
public class ColumnArray {

	private final Object data;

	ColumnArray(Object data) {
		this.data = data;
	}

	/** The values of a whole-number column, copied (the column of decimals that it turns into takes them as they are). */
	public long[] finishIfActive() {
		return ((long[]) data).clone();
	}

	/** The values of a decimal column rounded to whole numbers; an empty value (NaN or the lowest double) stays empty. */
	public long[] collectLongs() {
		final double[] values = (double[]) data;
		final long[] longs = new long[values.length];
		for (int i = 0; i < values.length; i++) {
			final double v = values[i];
			longs[i] = Double.isNaN(v) || v == -Double.MAX_VALUE ? Long.MIN_VALUE : Math.round(v);
		}
		return longs;
	}
}
