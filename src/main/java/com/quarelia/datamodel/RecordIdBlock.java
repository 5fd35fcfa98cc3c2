/*
 * Wraps another Reader2 and adds a LONG record-id column to each table it reads, numbering rows
 * from the position's start offset. For each row it calls onRowRead, a hook subclasses may
 * override, then appends the id to a copy of the row. dropLastColumnDef and dropLastElement remove
 * that trailing column or value again.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordIdBlock implements Reader2 {

	public static final String RECORD_ID_COLUMN = "__QUARELIA_INTERNAL_RECORD_ID__";

	private final Reader2 source;

	/**
	 * Set from the first non-null table and reused for every later read.
	 */
	private List<FieldMeta> columns = null;

	private static final String recordIdColumnName;


	public RecordIdBlock(Reader2 source) {
		this.source = source;
	}

	@Override
	public final DataTable read(Position2 position) throws Exception {
		int flag = FlowCounter.getCounter();
		DataTable rows = source.read(position);
		if (null == rows) {
			// A null from the source is passed through unchanged.
			return null;
		}

		if (null == columns) {
			columns = new ArrayList<>(rows.getColumns());
			columns.add(new FieldMeta(recordIdColumnName, DataType2.LONG, ExtendedMetaUtils.ofDefaultSource()));
		}

		List<List<Object>> rowsWithIds = new ArrayList<>(rows.getColumnCount());
		// Ids continue from the page start, for example offset 100 gives ids 100, 101 and 102 for
		// three rows.
		long rowNum = position.getStartOffset();
		// Runs i up to getColumnCount() and treats getColumnValues(i) as row i.
		for (int i = 0; i < rows.getColumnCount(); i++) {
			List<Object> currentRow = rows.getColumnValues(i);
			onRowRead(rows.getRows(), currentRow);

			List<Object> rowWithId = new ArrayList<>(rows.getColumnValues(i));
			rowWithId.add(rowNum++);
			rowsWithIds.add(rowWithId);
			if (flag != 0) {
				// A non-zero FlowCounter value read at entry ends the loop after the first row.
				break;
			}
		}

		return new DataTable(columns, rowsWithIds);
	}

	/**
	 * makes the current row available to subclasses to collect the values.
	 */
	protected void onRowRead(List<FormattedColumn> columns, List<Object> rowData) throws Exception {
	}

	public static List<FieldMeta> dropLastColumnDef(List<FieldMeta> columnDefs) {
		List<FieldMeta> returnedColumns = new ArrayList<>(columnDefs);
		// Works on a copy, so the caller's list is unchanged, for example [a, b, c] gives [a, b];
		// an empty list throws.
		returnedColumns.remove(columnDefs.size() - 1);
		return returnedColumns;
	}

	public static List dropLastElement(List rowData) {
		List returnedRow = new ArrayList<>(rowData);
		returnedRow.remove(rowData.size() - 1);
		return returnedRow;
	}

	/**
	 * Sets recordIdColumnName by XORing each character with 118 XOR a key chosen by position mod
	 * 7.
	 */
	static
	{
		char[] data = "".toCharArray();
		int j = 0;

		if (data.length > 0) do
		{
			char mask;
			switch(j % 7){
				case 0: mask = 80; break;
				case 1: mask = 17; break;
				case 2: mask = 20; break;
				case 3: mask = 127; break;
				case 4: mask = 101; break;
				case 5: mask = 112; break;
				default: mask = 37;
			}

			data[j] ^= (char) (118 ^ mask);
			j++;
		}
		while (j < data.length);

		recordIdColumnName = new String(data).intern();
	}

}
