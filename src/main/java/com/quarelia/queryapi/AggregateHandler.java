package com.quarelia.queryapi;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Query step that aggregates the rows of the source table in memory: one row for each combination of the groupings'
 * values (unique values, or the histogram interval that a value falls in), with a column per grouping and per measure,
 * in the order of the aggregate's fields (see {@link EvaluatorFactory#deriveFields}).
 */
class AggregateHandler extends TimedQueryStep<AggregateQuery, TableQuery2> {

	AggregateHandler() {
		super(AggregateQuery.class, TableQuery2.class);
	}

	@Override
	protected TableQuery2 execute(AggregateQuery query, TableQuery2 input, FieldList fields, ProgressMonitor<Progress> progress, QueryDefinition definition) {
		DataTable2 table = timeExecution(input, query, progress, definition);
		long t0 = System.currentTimeMillis();

		List<Grouping> groupings = query.groupings == null ? Collections.<Grouping>emptyList() : query.groupings;
		List<QueryMeasure> measures = query.measures == null ? Collections.<QueryMeasure>emptyList() : query.measures;

		// the rows of each combination of grouping values, in the order they first occur
		int[] groupColumns = new int[groupings.size()];
		for (int i = 0; i < groupings.size(); i++) {
			groupColumns[i] = table.indexOf(groupings.get(i).inputField);
		}
		Map<List<Object>, List<Integer>> groups = new LinkedHashMap<List<Object>, List<Integer>>();
		for (int row = 0; row < table.rowCount(); row++) {
			List<Object> key = new ArrayList<Object>(groupings.size());
			for (int i = 0; i < groupings.size(); i++) {
				key.add(groupValue(groupings.get(i), table.getValueAt(groupColumns[i], row)));
			}
			List<Integer> rows = groups.get(key);
			if (rows == null) {
				rows = new ArrayList<Integer>();
				groups.put(key, rows);
			}
			rows.add(row);
		}
		// with no grouping, the whole table is one group (a count of an empty table is 0)
		if (groupings.isEmpty() && groups.isEmpty()) {
			groups.put(Collections.emptyList(), new ArrayList<Integer>());
		}

		int count = groups.size();
		int width = groupings.size() + measures.size();
		String[] names = new String[width];
		Class<?>[] types = new Class<?>[width];
		Object[] columns = new Object[width];

		for (int i = 0; i < groupings.size(); i++) {
			Grouping g = groupings.get(i);
			names[i] = nameAt(fields, i, g.name);
			types[i] = g.type == GroupingType.HISTOGRAM && g.dateUnit == null ? TypeTokens.DOUBLE : table.getColumnType(groupColumns[i]);
			Object[] values = new Object[count];
			int r = 0;
			for (List<Object> key : groups.keySet()) {
				values[r++] = key.get(i);
			}
			columns[i] = values;
		}
		for (int j = 0; j < measures.size(); j++) {
			QueryMeasure m = measures.get(j);
			int c = groupings.size() + j;
			int inputColumn = m.inputField == null ? -1 : table.indexOf(m.inputField);
			names[c] = nameAt(fields, c, m.name);
			types[c] = measureType(m.function, inputColumn < 0 ? null : table.getColumnType(inputColumn));
			Object[] values = new Object[count];
			int r = 0;
			for (List<Integer> rows : groups.values()) {
				values[r++] = measure(m, table, inputColumn, rows);
			}
			columns[c] = values;
		}

		DataTable result = new DataTable(names, types, columns, count, DefaultValue.create(), table.getLocaleSettings());
		progress.getAdditional().processingTime += System.currentTimeMillis() - t0;
		progress.report(input.getValueType());
		return new TableQuery3(fields, result, progress);
	}

	/** The name of the output column at the given position: the aggregate's field there, else the given name. */
	private static String nameAt(FieldList fields, int index, String name) {
		return fields != null && index < fields.size() ? fields.get(index).getName() : name;
	}

	/**
	 * The value that a row falls under for the grouping: the value itself, or the start of the numeric histogram
	 * interval that it falls in. Date histograms and the sequence kinds are not grouped in memory.
	 */
	private static Object groupValue(Grouping g, Object value) {
		if (g.type == GroupingType.UNIQUE_VALUES) {
			return value;
		}
		if (g.type == GroupingType.HISTOGRAM && g.dateUnit == null && g.histogramInterval != null && g.histogramInterval > 0) {
			if (!(value instanceof Number)) {
				return null;
			}
			double interval = g.histogramInterval;
			return Math.floor(((Number) value).doubleValue() / interval) * interval;
		}
		throw new IllegalStateException(String.valueOf(g.type));
	}

	private static Class<?> measureType(MeasureFunction function, Class<?> inputType) {
		switch (function) {
		case RECORD_COUNT:
		case EMPTY_COUNT:
		case NON_EMPTY_COUNT:
		case UNIQUE_VALUE_COUNT:
			return TypeTokens.LONG;
		case MIN:
		case MAX:
		case MODE:
		case SINGLETON:
			return inputType == null ? TypeTokens.DOUBLE : inputType;
		default:
			return TypeTokens.DOUBLE;
		}
	}

	private static boolean isEmpty(Object value) {
		return value == null || (value instanceof Double && ((Double) value).isNaN());
	}

	/** The measure over the given rows of the table. */
	private static Object measure(QueryMeasure m, DataTable2 table, int column, List<Integer> rows) {
		MeasureFunction function = m.function;
		if (function == MeasureFunction.RECORD_COUNT) {
			return Long.valueOf(rows.size());
		}
		List<Object> values = new ArrayList<Object>(rows.size());
		int empty = 0;
		for (int row : rows) {
			Object v = table.getValueAt(column, row);
			if (isEmpty(v)) {
				empty++;
			} else {
				values.add(v);
			}
		}
		switch (function) {
		case EMPTY_COUNT:
			return Long.valueOf(empty);
		case NON_EMPTY_COUNT:
			return Long.valueOf(values.size());
		case UNIQUE_VALUE_COUNT:
			return Long.valueOf(new HashSet<Object>(values).size());
		case SINGLETON: {
			Set<Object> distinct = new HashSet<Object>(values);
			return distinct.size() == 1 ? values.get(0) : null;
		}
		case MODE: {
			Map<Object, Integer> counts = new HashMap<Object, Integer>();
			Object best = null;
			int bestCount = 0;
			for (Object v : values) {
				Integer n = counts.get(v);
				int c = n == null ? 1 : n + 1;
				counts.put(v, c);
				if (c > bestCount) {
					best = v;
					bestCount = c;
				}
			}
			return best;
		}
		case MIN:
		case MAX: {
			Object best = null;
			for (Object v : values) {
				if (best == null || compare(v, best) * (function == MeasureFunction.MIN ? -1 : 1) > 0) {
					best = v;
				}
			}
			return best;
		}
		default:
			break;
		}

		double[] numbers = new double[values.size()];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = ((Number) values.get(i)).doubleValue();
		}
		if (numbers.length == 0) {
			return function == MeasureFunction.SUM ? Double.valueOf(0) : null;
		}
		double sum = 0;
		for (double d : numbers) {
			sum += d;
		}
		switch (function) {
		case SUM:
			return sum;
		case MEAN:
			return sum / numbers.length;
		case STANDARD_DEVIATION: {
			if (numbers.length < 2) {
				return null;
			}
			double mean = sum / numbers.length;
			double squares = 0;
			for (double d : numbers) {
				squares += (d - mean) * (d - mean);
			}
			return Math.sqrt(squares / (numbers.length - 1));
		}
		case MEDIAN:
			return percentile(numbers, 0.5);
		case LOWER_QUARTILE:
			return percentile(numbers, 0.25);
		case UPPER_QUARTILE:
			return percentile(numbers, 0.75);
		case PERCENTILE:
			return percentile(numbers, m.percentileValue / 100d);
		default:
			throw new IllegalStateException(String.valueOf(function));
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		return ((Comparable) a).compareTo(b);
	}

	/** The value at the given fraction of the sorted numbers, interpolated between the two nearest. */
	private static double percentile(double[] numbers, double fraction) {
		double[] sorted = numbers.clone();
		java.util.Arrays.sort(sorted);
		double position = fraction * (sorted.length - 1);
		int lower = (int) Math.floor(position);
		int upper = (int) Math.ceil(position);
		return sorted[lower] + (sorted[upper] - sorted[lower]) * (position - lower);
	}
}
