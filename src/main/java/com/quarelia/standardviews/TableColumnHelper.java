/*
 * Builds ordered lists of a table's column keys from its unfiltered view and looks up display info
 * for a colour mapping.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractStatistics;
import com.quarelia.AbstractVariable;
import com.quarelia.AbstractVisualNode;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.ValueMapper2;
import com.quarelia.util.DisplayInfo;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;

/**
 * Orders the column keys of a table: expanded statistic columns first, then
 * the other statistic columns, then the remaining columns.
 */
public class TableColumnHelper {

	/**
	 * Each column's visual node comes from the row-centric table when the index maps there, and
	 * from the unfiltered table when the mapping is negative. A null filter keeps every column.
	 * Example: A expanded statistics, B plain, C statistics gives [A, C, B].
	 */
	public static ArrayList<String> collectColumnNames(DataTable2 table, Key2 columnFilter) {
		DataTable2 filteredTable = table.getUnfilteredTable();
		DataTable2 rowCentricTable = filteredTable.getRowCentricTable();

		final ArrayList<String> result = new ArrayList<String>();
		final ArrayList<String> stringColumns = new ArrayList<String>();
		final ArrayList<String> statColumns = new ArrayList<String>();
		for (int i = 0; i < filteredTable.getColumnCount(); i++) {
			if (columnFilter != null && !filteredTable.getColumn(i).matches(columnFilter)) continue;
			if (!isValidIndex(filteredTable, i)) continue;

			final String columnKey = filteredTable.getColumnKey(i);
			final int rowCol = rowCentricTable.mapColumnIndex(filteredTable, i);
			final AbstractVisualNode vnode;
			if (rowCol < 0) {
				vnode = filteredTable.getVisualNode(i);
			} else {
				vnode = rowCentricTable.getVisualNode(rowCol);
			}
			if (vnode.isExpanded() && vnode instanceof AbstractStatistics) {
				// This column is "forced" so it goes first.
				result.add(columnKey);
				continue;
			}
			if (vnode instanceof AbstractStatistics) {
				statColumns.add(columnKey);
				continue;
			}
			stringColumns.add(columnKey);
		}

		result.addAll(statColumns);
		result.addAll(stringColumns);

		return result;
	}

	/** The columns that a field of the table may name, in the order of {@link #collectColumnNames}. */
	public static String[] getAllowedValues(DataTable2 table) {
		return collectColumnNames(table, null).toArray(new String[0]);
	}

	protected static boolean isValidIndex(DataTable2 theTable, int ia) {
		return ia >= 0 && ia < theTable.getColumnCount();
	}

	/**
	 * Removes and returns the head only while two or more entries remain; a single entry is
	 * returned without being removed. Example: ["x","y"] gives "x" and leaves ["y"], and each
	 * later call returns "y".
	 */
	public static String popFirst(ArrayList chartColumns) {
		if (chartColumns == null || chartColumns.size() == 0) return null;
		if (chartColumns.size() == 1) return (String) chartColumns.get(0);
		return (String) chartColumns.remove(0);
	}

	/**
	 * Returns the mapped column variable's display info only when the table has variables and that
	 * variable's kind is MAPPED; otherwise null.
	 */
	public static DisplayInfo findDisplayInfo(DataTable2 table, ValueMapper2 colorIndexer) {
		if (table.hasVariables()) {
			AbstractVariable columnVariable = table.getVariableTable().getRow(colorIndexer.getColumn())
				.getVariable();
			if (columnVariable.getType().getKind() == TypeTokens.MAPPED) { return columnVariable
				.getDisplayInfo(); }
		}
		return null;
	}

}
