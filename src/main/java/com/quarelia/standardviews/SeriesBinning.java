package com.quarelia.standardviews;

import com.quarelia.ArrayValue;
import com.quarelia.ColumnTypes;
import com.quarelia.DataTable2;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The bins of a column of a table: one bin for each distinct value of the column, in ascending order of
 * value, each weighted by the number of rows that hold it. A row that holds several values (a label
 * column with a list per cell) falls into each of their bins.
 */
public class SeriesBinning {

	/** the bins, in ascending order of value ({@link DoubleBin} for decimal columns, else {@link LongBin}) */
	final List<Bin> bins = new ArrayList<Bin>();

	/** for each row of the table the bin it falls into, or the collection of bins where it holds several values */
	final Object[] rowBins;

	/** the binned column and the column that groups the rows (-1 for none) */
	final int column;
	final int groupByField;

	public SeriesBinning(int column, int groupByField, DataTable2 table) {
		this.column = column;
		this.groupByField = groupByField;
		final boolean decimal = table.getColumnType(column) == ColumnTypes.DOUBLE;
		final int rowCount = table.getRowCount();
		rowBins = new Object[rowCount];

		// the distinct values of each row, and of the whole column
		final Object[][] rowValues = new Object[rowCount][];
		final List<Comparable> values = new ArrayList<Comparable>();
		final Map<Object, Object> seen = new HashMap<Object, Object>();
		for (int row = 0; row < rowCount; row++) {
			rowValues[row] = valuesOf(table, column, row, decimal);
			for (int i = 0; i < rowValues[row].length; i++) {
				if (seen.put(rowValues[row][i], Boolean.TRUE) == null) {
					values.add((Comparable) rowValues[row][i]);
				}
			}
		}
		Collections.sort(values);

		final Map<Object, Bin> binOf = new HashMap<Object, Bin>();
		for (Iterator<Comparable> i = values.iterator(); i.hasNext();) {
			final Object value = i.next();
			final Bin bin = decimal ? (Bin) new DoubleBin(bins.size(), ((Number) value).doubleValue())
					: new LongBin(bins.size(), ((Number) value).longValue());
			bins.add(bin);
			binOf.put(value, bin);
		}

		for (int row = 0; row < rowCount; row++) {
			final Object[] own = rowValues[row];
			if (own.length == 1) {
				final Bin bin = binOf.get(own[0]);
				bin.weight++;
				rowBins[row] = bin;
			} else {
				final List<Bin> rowList = new ArrayList<Bin>(own.length);
				for (int i = 0; i < own.length; i++) {
					final Bin bin = binOf.get(own[i]);
					bin.weight++;
					rowList.add(bin);
				}
				rowBins[row] = rowList;
			}
		}
	}

	/**
	 * The labels of the bins of a label column, the lightest bin first: the order in which a chart merges
	 * slices into its remainder.
	 */
	public ArrayList labelOrder(ArrayValue labels) {
		final List<Bin> sorted = new ArrayList<Bin>(bins);
		Collections.sort(sorted, new Comparator<Bin>() {
			public int compare(Bin a, Bin b) {
				return Double.compare(a.weight, b.weight);
			}
		});
		final String[] names = labels.getUniqueValues();
		final ArrayList result = new ArrayList(sorted.size());
		for (Iterator<Bin> i = sorted.iterator(); i.hasNext();) {
			final Bin bin = i.next();
			final long value = bin instanceof LongBin ? ((LongBin) bin).value : (long) ((DoubleBin) bin).value;
			result.add(names != null && value >= 0 && value < names.length ? names[(int) value] : null);
		}
		return result;
	}

	/** The distinct values of a cell as Double (decimal columns) or Long: one per list entry, none kept twice. */
	private static Object[] valuesOf(DataTable2 table, int column, int row, boolean decimal) {
		final Object cell = table.getValueAt(column, row);
		final List<Object> result = new ArrayList<Object>();
		if (cell instanceof Collection) {
			for (Iterator i = ((Collection) cell).iterator(); i.hasNext();) {
				add(result, i.next(), decimal);
			}
		} else if (cell != null && cell.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(cell); i++) {
				add(result, Array.get(cell, i), decimal);
			}
		} else {
			add(result, decimal ? (Object) Double.valueOf(table.getDouble(column, row)) : Long.valueOf(table.getLong(column, row)), decimal);
		}
		if (result.isEmpty()) {
			result.add(decimal ? (Object) Double.valueOf(Double.NaN) : Long.valueOf(Long.MIN_VALUE));
		}
		return result.toArray();
	}

	private static void add(List<Object> result, Object value, boolean decimal) {
		final Object v;
		if (value instanceof Number) {
			v = decimal ? (Object) Double.valueOf(((Number) value).doubleValue()) : Long.valueOf(((Number) value).longValue());
		} else {
			return;
		}
		if (!result.contains(v)) {
			result.add(v);
		}
	}
}
