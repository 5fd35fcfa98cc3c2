package com.quarelia.datamodel;

import java.awt.Component;
import java.util.Map;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryNode;

/**
 * Applies the query of an edit to a block's table (BlockRowTransform): the rows the query selects, in its order, as a
 * view of the table whose cell writes go to the table's rows (the row mapping of {@link IndexMapping#fromQuery}, as
 * the other row edits map their rows).
 */
final class QueryEngine {

	static final QueryEngine INSTANCE = new QueryEngine();

	private QueryEngine() {
	}

	DataTable2 apply(final DataTable table, final FieldList fields, final QueryNode query) throws QueryException3 {
		return new RowView(table, IndexMapping.fromQuery(table, query));
	}

	/** The rows of a table that a mapping selects. */
	private static final class RowView extends DataTable2 {

		private final DataTable table;
		private final IndexMapping rows;

		RowView(final DataTable table, final IndexMapping rows) {
			this.table = table;
			this.rows = rows;
		}

		@Override
		public int getColumnCount() {
			return table.getColumnCount();
		}

		@Override
		public int getRowCount() {
			return rows.getSize();
		}

		@Override
		public String getColumnName(final int column) {
			return table.getColumnName(column);
		}

		@Override
		public Class<?> getColumnType(final int column) {
			return table.getColumnType(column);
		}

		@Override
		public Object getValue(final int column, final int row) {
			return table.getValue(column, rows.map(row));
		}

		@Override
		public void setValue(final int column, final int row, final Object value, final Map edits, final Component component) {
			table.setValue(column, rows.map(row), value, edits, component);
		}
	}
}
