/*
 * Declares a DataModel view that exposes a series' values, scores, per-column labels and offsets,
 * plus a value-range lookup that can reuse a caller-supplied int buffer.
 */
package com.quarelia;

public interface DataSeriesView extends DataModel {
	double [] getValues();
	double [] getScores();
	@Override
	int getColumnCount();
	String getLabel(int columnIndex);
	@Override
	int getOffset(final int columnIndex,final int rowIndex);
	int[] rangeOfValue(final double value,final int [] reusedBuffer);
}
