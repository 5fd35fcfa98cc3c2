/*
 * Wraps another Reader2 and rebuilds each table it returns, keeping the columns chosen by a
 * ColumnSelector and appending a Long record id. Each list from getColumnValues(i) is treated as
 * one row. The selector is built from the first non-null table and reused, so later tables must
 * share that layout.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends a record id column to each row read from the delegate.
 */
public class RecordIdAppender implements Reader2 {

	public final static String RECORD_ID_FIELD = "__internal__recordid__";

	private final List<String> columns;

	private final Reader2 delegate;

	public RecordIdAppender(final List<String> columns, final Reader2 delegate) {
		super();
		this.delegate = delegate;
		this.columns = columns;
	}

	@Override
	public DataTable read(final Position2 position) throws Exception {
		try {
			final DataTable table = delegate.read(position);
			if (table == null) {
				return null;
			} else {
				// Built once, lazily; later reads reuse its column indexes and output names.
				if (rowIdHelper == null)
					rowIdHelper = new ColumnSelector(columns, table);

				final List<List> outputData = new ArrayList<>(table.getColumnCount());
				long lineNumber = position.getStartOffset();

				for (int i = 0; i < table.getColumnCount(); i++) {
					final List row = table.getColumnValues(i);

					final List outputRow = new ArrayList<>(rowIdHelper.columns.size() + 1);
					for (final FormattedColumn column : rowIdHelper.columns)
						outputRow.add(row.get(column.columnIndex));

					// Ids count from the position's start offset, e.g. offset 100 gives 100, 101,
					// 102.
					outputRow.add(Long.valueOf(lineNumber + i));

					outputData.add(outputRow);
				}

				return new DataTable(rowIdHelper.outputs, outputData);
			}
		} catch (Exception e) {
			throw wrapException(e);
		}
	}

	private static Exception wrapException(final Exception e) {
		return e;
	}

	private ColumnSelector rowIdHelper = null;
}
