package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

/**
 * A page of rows that a source has read, with how far through the source the read has come and
 * the value that the source shows beside its rows.
 */
public class ParsedTable {

	/** The rows read, or null where there are none. */
	public final DataTable table;

	/** The part of the source read so far, from 0 to 1, or null when it isn't known. */
	public final Double ratio;

	/** The value shown beside the rows, or null. */
	public final DisplayValue options;

	public ParsedTable(DataTable table) {
		this(table, null, null);
	}

	public ParsedTable(DataTable table, Double ratio, DisplayValue options) {
		this.table = table;
		this.ratio = ratio;
		this.options = options;
	}

	/** Wraps the rows, or gives null where there are none. */
	public static ParsedTable wrap(DataTable table) {
		return table == null ? null : new ParsedTable(table);
	}

	/** Wraps the rows with the value shown beside them, or gives null where there are none. */
	public static ParsedTable wrapWithOptions(DataTable table, DisplayValue options) {
		return table == null ? null : new ParsedTable(table, null, options);
	}

	public List<FieldMeta> getColumns() {
		return table.getColumns();
	}

	public List<FormattedColumn> getRows() {
		return table.getRows();
	}

	public int getColumnCount() {
		return table.getColumnCount();
	}

	public List getColumnValues(int index) {
		return table.getColumnValues(index);
	}
}
