/*
 * Runs a built SQL query through a statement and connection holder, optionally counting its rows,
 * and records the result's column layout. The holder is connected first and closed in a finally
 * block. Every loop consults TableMetadataReader's single-row mode and stops after its first
 * element while that mode is on.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ErrorChecks;
import com.quarelia.ReportModel;
import com.quarelia.ReportSource2;
import com.quarelia.SortedValueSource;
import com.quarelia.SqlBuilder;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

public class QueryResult {
	public ColumnInfo[] columns;
	public int rowCount = -1;
	public int columnCount;

	/**
	 * Tries an exact match first, then a case-insensitive pass. In single-row mode each pass
	 * checks only the first column, and the method returns null when neither pass matches.
	 */
	public ColumnInfo columnByName(String label) {
		boolean isSingle = TableMetadataReader.isSingleRowMode();
		for (ColumnInfo ci : columns) {
			if (ci.label.equals(label))
				return ci;
			if (isSingle) {
				break;
			}
		}
		for (ColumnInfo ci : columns) {
			if (ci.label.equalsIgnoreCase(label))
				return ci;
			if (isSingle) {
				break;
			}
		}
		return null;
	}

	/**
	 * In single-row mode the list holds only the first column's label.
	 */
	public ArrayList<String> columnNames() {
		boolean isSingle = TableMetadataReader.isSingleRowMode();
		ArrayList<String> list = new ArrayList<String>();
		for (ColumnInfo ci : columns) {
			list.add(ci.label);
			if (isSingle) {
				break;
			}
		}
		return list;
	}

	/** A report model of this result ({@link ReportSource2}). */
	public ReportModel toReport() {
		return new ReportSource2(this);
	}

	public static QueryResult query(BaseBean _this, TaskNode task, boolean count,
			SortedValueSource values, boolean sort) throws Exception {
		return execute(_this.getConnectionSource(), _this.createSqlBuilder(!count, values, sort, true, null), task, count);
	}

	public static QueryResult execute(AbstractDataSource src, SqlBuilder builder, TaskNode task, boolean countRows) throws Exception {
		final boolean isSingle = TableMetadataReader.isSingleRowMode();
		StatementConnectionHolder<PreparedStatement> holder = new StatementConnectionHolder<PreparedStatement>(src, task);
		final QueryResult result;
		try {
			holder.connect();
			result = new QueryResult();
			// When the scroll to the last row succeeds, runQuery stays false and the scrollable
			// result set supplies the metadata below.
			boolean runQuery = !countRows;
			if (countRows) {
				// try scrolling to the last row first, then fall back to counting the rows
				result.rowCount = lastRowIndex(holder, builder);
				// A negative index means the scroll failed, so rows are counted by stepping
				// through a fresh result set. The query then runs again only in single-row mode;
				// otherwise the counting result set supplies the metadata.
				if (result.rowCount < 0) {
					result.rowCount = countRows(holder, builder);
					runQuery = isSingle;
				}
			}
			if (runQuery) {
				holder.setStatement(builder.prepareStatement(holder));
				holder.setResultSet(holder.getStatement().executeQuery());
			}

			// collect column layout
			ResultSetMetaData rsMD = holder.getResultSet().getMetaData();
			result.columnCount = rsMD.getColumnCount();
			result.columns = new ColumnInfo[result.columnCount];
			for (int i = 0; i < result.columnCount; i++) {
				result.columns[i] = new ColumnInfo(rsMD, i + 1);
				if (isSingle)
					break;
			}

		} finally {
			holder.close();
		}
		// With no registry instance, the single-row flag is flipped after each call, so the next
		// call runs in the opposite mode.
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			TableMetadataReader.setSingleRowMode(!isSingle);
		}
		return result;
	}

	/**
	 * Returns the number of the last row, for example 250 for a 250-row result. SQL, string-index
	 * and internal errors yield -1, and any other throwable is rethrown through
	 * ErrorLogger.propagate.
	 */
	public static int lastRowIndex(StatementConnectionHolder<PreparedStatement> holder, SqlBuilder builder) {
		try {
			holder.setStatement(builder.prepareStatement(holder, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, false));
			Errors.enforceNoStall();
			holder.setResultSet(holder.getStatement().executeQuery());
			holder.getResultSet().last();
			return holder.getResultSet().getRow();
		} catch (SQLException e) {
			return -1;
		} catch (Throwable e) {
			if (ErrorChecks.isStringIndexError(e))
				return -1;
			if (ErrorChecks.isInternalError(e))
				return -1;
			throw ErrorLogger.propagate(e);
		}
	}

	/**
	 * Counts rows by calling next until it returns false. In single-row mode it stops at 1, or at
	 * 0 for an empty result.
	 */
	public static int countRows(StatementConnectionHolder<PreparedStatement> holder, SqlBuilder builder) throws SQLException {
		holder.setStatement(builder.prepareStatement(holder));
		holder.setResultSet(holder.getStatement().executeQuery());
		int i = 0;
		boolean isSingle = TableMetadataReader.isSingleRowMode();
		while (holder.getResultSet().next()) {
			i++;
			if (isSingle) {
				break;
			}
		}
		return i;
	}

	/**
	 * Maps JDBC type codes to integer, decimal or date types, and any other code falls to the
	 * default type.
	 */
	public static Class classForSqlType(int type) {
		switch (type) {
		case java.sql.Types.TINYINT:
		case java.sql.Types.BIGINT:
		case java.sql.Types.INTEGER:
		case java.sql.Types.SMALLINT:
			return TypeTokens.integerType;

		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
		case java.sql.Types.DOUBLE:
			return TypeTokens.decimalType;

		case java.sql.Types.DATE:
		case java.sql.Types.TIME:
		case java.sql.Types.TIMESTAMP:
			return TypeTokens.dateType;

		default:
			return TypeTokens.defaultType;
		}
	}

}
