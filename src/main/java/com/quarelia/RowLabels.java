package com.quarelia;

/** The labels that the record actions show for the rows they step through. */
public class RowLabels {

	/** The label of the table's column whose values name the rows: what an item's value stands for. */
	public static String getLabel(DataTable2 table, int column) {
		return table.getColumnLabel(column);
	}
}
