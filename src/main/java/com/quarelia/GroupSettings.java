package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.quarelia.util.TaskNode;

/**
 * Groups the rows of a table by their values in a set of columns.
 */
public class GroupSettings {

	/** The records that the grouping gives of each group (RecordGroupingPanel's choice): its first, its last, or all of them. */
	public static final String[] RECORD_OUTPUT = { "first", "last", "all" };

	private GroupSettings() {
	}

	/**
	 * The groups of rows of the table that hold equal values in the given columns, each with its rows in table order;
	 * the groups come in the order of their first row. Where adjacentOnly is set, a group holds only rows that follow
	 * each other, and equal rows further down start a new group.
	 */
	public static List<RowGroup> group(DataTable2 table, int[] columns, TaskNode node, boolean caseSensitive, boolean adjacentOnly) {
		int rowCount = table.getRowCount();
		List<List<Integer>> groups = new ArrayList<List<Integer>>();
		Map<List<String>, List<Integer>> byKey = new LinkedHashMap<List<String>, List<Integer>>();
		List<String> previousKey = null;
		List<Integer> current = null;
		for (int row = 0; row < rowCount; row++) {
			if (node != null && row % 10000 == 0) {
				node.setProgress(row, rowCount);
			}
			List<String> key = keyOf(table, columns, row, caseSensitive);
			if (adjacentOnly) {
				if (current == null || !key.equals(previousKey)) {
					current = new ArrayList<Integer>();
					groups.add(current);
				}
				previousKey = key;
			} else {
				current = byKey.get(key);
				if (current == null) {
					current = new ArrayList<Integer>();
					byKey.put(key, current);
					groups.add(current);
				}
			}
			current.add(row);
		}
		if (node != null) {
			node.setProgress(rowCount, rowCount);
		}
		List<RowGroup> result = new ArrayList<RowGroup>(groups.size());
		for (List<Integer> rows : groups) {
			result.add(new RowGroup(rows));
		}
		return result;
	}

	/**
	 * Marks in the bits the rows of the groups (see {@link #group}) that hold at least minCount rows: all rows of such a
	 * group where inclusive is set, else all but one (the first, or the last where descending is set).
	 */
	public static void apply(BitSet bits, DataTable2 table, int[] columns, int minCount, boolean inclusive, boolean descending, boolean adjacentOnly, TaskNode node) {
		for (RowGroup group : group(table, columns, node, true, adjacentOnly)) {
			List<Integer> rows = group.getCounts();
			if (rows.size() < minCount) {
				continue;
			}
			int kept = inclusive ? -1 : descending ? rows.size() - 1 : 0;
			for (int i = 0; i < rows.size(); i++) {
				if (i != kept) {
					bits.set(rows.get(i));
				}
			}
		}
	}

	private static List<String> keyOf(DataTable2 table, int[] columns, int row, boolean caseSensitive) {
		String[] values = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			String value = table.getStringValue(columns[i], row);
			values[i] = value == null || caseSensitive ? value : value.toLowerCase(Locale.ROOT);
		}
		return Arrays.asList(values);
	}
}
