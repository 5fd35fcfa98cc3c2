package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A setting that each view keeps for each of its columns: whether it is shown ({@link StandardViews#visibilityRule})
 * or its place among the sort keys ({@link StandardViews#sortRule}). The values are kept by view and column key,
 * and go with the view; a column with no value reads the default that its reader gives.
 */
public class ViewColumnRule {

	private final Map<Object, Map<String, Object>> values = new WeakHashMap<Object, Map<String, Object>>();

	private synchronized Object read(final Object view, final DataTable2 model, final int column) {
		final Map<String, Object> columns = values.get(view);
		return columns == null ? null : columns.get(model.getColumnKey(column));
	}

	private synchronized void write(final Object view, final DataTable2 model, final int column, final Object value) {
		Map<String, Object> columns = values.get(view);
		if (columns == null) {
			columns = new HashMap<String, Object>();
			values.put(view, columns);
		}
		if (value == null) {
			columns.remove(model.getColumnKey(column));
		} else {
			columns.put(model.getColumnKey(column), value);
		}
	}

	/** Whether {@code view} shows the column, or {@code defaultVisible} where it was never set. */
	public boolean readVisibility(final Object view, final DataTable2 model, final int column, final boolean defaultVisible) {
		final Object value = read(view, model, column);
		return value == null ? defaultVisible : ((Boolean)value).booleanValue();
	}

	public void writeVisibility(final Object view, final DataTable2 model, final int column, final boolean visible) {
		write(view, model, column, Boolean.valueOf(visible));
	}

	/** The column's place among {@code view}'s sort keys (from 1), or {@code defaultIndex} where it is not sorted on. */
	public int readSortIndex(final Object view, final DataTable2 model, final int column, final int defaultIndex) {
		final Object value = read(view, model, column);
		return value == null ? defaultIndex : ((Integer)value).intValue();
	}

	/** Gives the column the place {@code index} among {@code view}'s sort keys; a negative place removes it. */
	public void writeSortIndex(final Object view, final DataTable2 model, final int column, final int index) {
		write(view, model, column, index < 0 ? null : Integer.valueOf(index));
	}
}
