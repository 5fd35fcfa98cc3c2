package com.quarelia.dm._legacy;

import com.quarelia.SqlBuilder;
import com.quarelia.util.TaskNode;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A document read from a data source ({@link DocumentLoadTask}): the column names and the rows that the query of
 * its options gives, read over the source's connection.
 */
class DocumentData {

	/** The names of the columns, in the order of the query. */
	final List<String> columns;

	/** The rows, one value for each column. */
	final List<Object[]> rows;

	private DocumentData(List<String> columns, List<Object[]> rows) {
		this.columns = Collections.unmodifiableList(columns);
		this.rows = Collections.unmodifiableList(rows);
	}

	/**
	 * Runs the query over a connection to the source and reads the whole result; the task shows the progress and
	 * can cancel the query. allowZeroFetch prepares the query in its own connection scope (see
	 * {@link SqlBuilder#prepareStatement(java.sql.Connection, int, int, boolean)}).
	 */
	static DocumentData load(AbstractDataSource source, SqlBuilder query, TaskNode task, boolean allowZeroFetch) throws Exception {
		final StatementConnectionHolder<PreparedStatement> holder = new StatementConnectionHolder<PreparedStatement>(source, task);
		try {
			holder.connect();
			final PreparedStatement statement = holder.setStatement(query.prepareStatement(holder,
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, allowZeroFetch));
			final ResultSet resultSet = holder.setResultSet(statement.executeQuery());
			final ResultSetMetaData meta = resultSet.getMetaData();
			final int count = meta.getColumnCount();
			final List<String> columns = new ArrayList<String>(count);
			for (int i = 1; i <= count; i++) {
				columns.add(meta.getColumnLabel(i));
			}
			final List<Object[]> rows = new ArrayList<Object[]>();
			while (resultSet.next()) {
				final Object[] row = new Object[count];
				for (int i = 0; i < count; i++) {
					row[i] = resultSet.getObject(i + 1);
				}
				rows.add(row);
			}
			return new DocumentData(columns, rows);
		} finally {
			holder.close();
		}
	}
}
