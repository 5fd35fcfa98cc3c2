package com.quarelia;

import java.util.List;

import com.quarelia.util.MergeSorter;

/**
 * Comparator which compares Rows using a List of sort Keys.
 */
public class MultiColumnComparator extends MergeSorter {

	protected final DataTable2 table;

	protected List<Slot> sortKeys;

	/**
	 * Construct MultiColumnComparator on a table, with no sort Keys.
	 */
	public MultiColumnComparator(DataTable2 table) {
		this.table = table;
	}

	/**
	 * Compare two indices using each of the sort key columns in turn,
	 * from the last key to the first, and stopping if the result is non-zero.
	 *
	 * @param i1 index of the first element
	 * @param i2 index of the second element
	 * @return the first non-zero column comparison, negated when its key is
	 * not active, or 0 if all keys are equal.
	 */
	@Override
	public int compare(int i1, int i2) {
		int ci = RowSelection2.getIndex();
		if (this.sortKeys.isEmpty()) return 0;
		for (int i = this.sortKeys.size() -1; i >= 0; i--) {
			Slot key = this.sortKeys.get(i);
			int r = compareColumn(i1, i2, key.slot);
			if (!key.active) r = -r;
			if (r != 0) return r;
			if (ci != 0) break;
		}
		return 0;
	}

	protected int compareColumn(int i1, int i2, int column) {
		return this.table.getColumn(column).getComparator().compare(i1, i2);
	}

}
