/*
 * Runs SQL through a ConnectionHandle to write the rows of a DataTable2 into a database table.
 * Each single statement is a prefix taken from the static string table followed by the
 * dialect-quoted table name, and executeSql runs it after storing a new Statement on the handle.
 * The two bulk writers read the connection metadata once, prepare one statement whose parameters
 * follow the column lists, and bind each row through bindParameter in that same order. They then
 * send the rows in batches or execute them one at a time. The string table is filled by the static
 * initialiser when the class loads, before any method can read it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.Errors;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.ComponentIcon;
import com.quarelia.AbstractNode;
import com.quarelia.DataTable2;
import com.quarelia.IdentifierSequence;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Objects;

public class TableSqlRunner {

	/**
	 * Each call creates a new Statement and replaces the handle's current one with it, so the
	 * handle holds the statement of the latest SQL; the previous statement is not closed here.
	 */
	public static void executeSql(ConnectionHandle conn, String sql) throws SQLException {
		conn.setStatement( conn.getConnection().createStatement() );
		conn.getStatement().execute(sql);
	}
	
	/**
	 * Returns true when the statement from buildTryTableSql runs. Three known error kinds turn
	 * into false instead of an exception.
	 */
	public static boolean tryExecuteTableSql(ConnectionHandle conn, IdentifierSequence table, ComponentIcon dialect) throws SQLException {		
		String sql = buildTryTableSql(table, dialect);
		try {
			executeSql(conn, sql);
			return true;
		} catch (SQLException ex) {
			// known errors report false, any other error is rethrown
			if (ErrorInfo.matches(ex, strings[2]))
				return false;
			if (ErrorInfo.matches(ex, strings[18]))
				return false;
			if (ErrorInfo.matches(ex, strings[11]))
				return false;
			throw ex;
		}
	}

	/**
	 * Table entry 8 followed by the quoted table name; the other single-statement builders differ
	 * only in the entry they use (20 and 13).
	 */
	private static String buildTryTableSql(IdentifierSequence table, ComponentIcon dialect) {
		return strings[8] + dialect.quoteTable(table);
	}

	public static void executeTableSql(ConnectionHandle conn, IdentifierSequence table, ComponentIcon dialect) throws SQLException {
		executeSql(conn, buildTableSql(table, dialect));
	}

	private static String buildTableSql(IdentifierSequence table, ComponentIcon dialect) {
		return strings[20] + dialect.quoteTable(table);
	}

	/**
	 * A failing statement never propagates from here: a matching error is ignored, and any other
	 * is printed and swallowed, so the caller cannot tell success from failure.
	 */
	public static void executeQuietly(ConnectionHandle conn, IdentifierSequence table, ComponentIcon dialect) throws SQLException {
		String sql;
		
		String tableSql =	buildQuietTableSql(table, dialect);
		sql = tableSql;
		try {
			executeSql(conn, sql);
		} catch (SQLException ex) {
			// matching errors are ignored, others are only printed
			if (ErrorInfo.matches(ex, strings[1], strings[19])) {
			} else {
				ex.printStackTrace();
			}
		}
	}

	private static String buildQuietTableSql(IdentifierSequence table, ComponentIcon dialect) {
		return strings[13] + dialect.quoteTable(table);
	}

	public static void executeRowSql(ConnectionHandle conn, IdentifierSequence table,
			List<String> keyColumnNames, DataTable2 ds,
			ComponentIcon dialect, int rowIndex) throws SQLException {
		String sql = buildRowSql(table, keyColumnNames, ds, dialect, rowIndex);
		executeSql(conn, sql);
	}

	/**
	 * Inlines the row's key values as literals rather than binding them, so their form depends
	 * wholly on dialect.formatValue. Each key column adds its quoted name, a space and the
	 * literal, with entry 17 between columns. The outer for loop runs exactly once.
	 */
	private static String buildRowSql(IdentifierSequence table,
			List<String> keyColumnNames, DataTable2 dataset,
			ComponentIcon dialect, int rowIndex) {
		String sql;
		{
			String rowSql = strings[4] + dialect.quoteTable(table) + " ";
			{
				for (StringBuilder values = new StringBuilder(); true; ) {
					for (int i = 0; i < keyColumnNames.size(); ++i) {
						if (i != 0) values.append(strings[17]);
						String columnName = keyColumnNames.get(i);
						AbstractNode column = dataset.getColumn(columnName);
						values.append(dialect.quote(columnName)).append(" " + dialect.formatValue(column, rowIndex));
					}
					rowSql += "" + values.toString() + "";
					break;
				}
			}
			sql = rowSql;
		}
		return sql;
	}

	/**
	 * Writes every row of the dataset with one prepared statement whose parameters are the key
	 * columns in list order. An empty dataset prepares and closes the statement without sending
	 * any rows.
	 */
	public static void executeRowBatch(ConnectionHandle conn, IdentifierSequence table,
			List<String> keyColumnNames, DataTable2 dataset, 
			TaskNode task,
			ComponentIcon dialect) throws Exception {
		// The metadata is read once per call, and only to decide whether batching is used.
		TableCatalog meta = TableCatalog.readMetadata(conn, null);

		final int BATCH_SIZE = 100;
		boolean useBatch = supportsBatch(meta, conn);
		PreparedStatement ps = prepareRowStatement(conn, table, keyColumnNames, dialect);
		for (int rowIndex = 0; rowIndex < dataset.getRowCount(); ++rowIndex) {
			// Progress is reported at rowIndex 0, 99, 199 and so on. For 250 rows the messages
			// carry 1, 100 and 200 of 250, and each report also runs the stall check.
			if (task != null && (rowIndex == 0 || (rowIndex % BATCH_SIZE) == BATCH_SIZE-1)) {
				task.setProgressRatio(rowIndex,dataset.getRowCount(), Messages.format(strings[0],(rowIndex + 1), dataset.getRowCount()));
				Errors.enforceNoStall();
			}
			bindRow(ps, keyColumnNames, dataset, rowIndex);
			if (useBatch) {
				ps.addBatch();
				// The batch is sent whenever rowIndex is a multiple of 100. Row 0 goes alone, rows
				// 1–100 go at index 100 and rows 101–200 at index 200; for 250 rows, rows 201–249
				// are left for the final flush.
				if ((rowIndex % BATCH_SIZE) == 0) {
					ps.executeBatch();
					ps.clearBatch();
				}
			} else {
				ps.execute();
			}
		}
		// Sends whatever is still queued after the last full batch.
		if (useBatch) {
			ps.executeBatch();
		}
		// The statement is closed only after all rows were sent; an exception from any row leaves
		// the method before this line.
		ps.close();
	}

	/**
	 * The statement has one parameter per key column, in list order, which is the order bindRow
	 * fills them.
	 */
	private static PreparedStatement prepareRowStatement(ConnectionHandle conn, IdentifierSequence table,
			List<String> keyColumnNames, 
			ComponentIcon dialect) throws SQLException {

		String sql, statementSql, columnList, valueList;
		{
			{
				statementSql = strings[5] + dialect.quoteTable(table);
				{
					for (StringBuilder columns = new StringBuilder(); true; ) {
						for (int col = 0; col < keyColumnNames.size(); ++col) {
							if (col != 0) columns.append("");
							columns.append(dialect.quote(keyColumnNames.get(col)));
						}
						columnList = columns.toString();
						break;
					}
				}
				statementSql += "" + columnList + "";
			}
			{
				for (StringBuilder values = new StringBuilder(); true; ) {
					for (int col = 0; col < keyColumnNames.size(); ++col) {
						if (col != 0) values.append("");
						values.append("");
					}
					valueList = values.toString();
					break;
				}
			}
			statementSql += strings[16] + valueList + "";
		}
		sql = statementSql;

		// Like executeSql, this stores the new statement on the handle, and the value setStatement
		// returns is cast back to PreparedStatement.
		PreparedStatement ps = (PreparedStatement) conn.setStatement(conn.getConnection().prepareStatement(sql));
		return ps;
	}

	/*package*/ static void bindRow(PreparedStatement ps,
			List<String> keyColumnNames, DataTable2 dataset, int rowIndex) throws SQLException {
		// Clearing first ensures that no value bound for the previous row carries over into this
		// one.
		ps.clearParameters();
		// parameters are numbered from 1
		int bindIndex=1;
		
		for (int col = 0; col < keyColumnNames.size(); ++col, ++bindIndex) {
			bindParameter(ps, dataset, dataset.getColumn(keyColumnNames.get(col)), rowIndex, bindIndex);
		}
	}

	/**
	 * Same flow as executeRowBatch, but the statement sets the measure columns and matches rows on
	 * the key columns. Its parameter order, measures first and then keys, must agree with
	 * bindKeyedRow.
	 */
	public static void executeKeyedBatch(ConnectionHandle conn, IdentifierSequence table,
			List<String> keyColumnNames, List<String> measureColumnNames, DataTable2 dataset,
			TaskNode task,
			ComponentIcon dialect) throws Exception {
		TableCatalog meta = TableCatalog.readMetadata(conn, null);

		final int BATCH_SIZE = 100;
		boolean useBatch = supportsBatch(meta, conn);
		PreparedStatement ps = prepareKeyedStatement(conn, table, keyColumnNames, measureColumnNames, dialect);
		for (int rowIndex = 0; rowIndex < dataset.getRowCount(); ++rowIndex) {
			if (task != null && (rowIndex == 0 || (rowIndex % BATCH_SIZE) == BATCH_SIZE-1)) {
				task.setProgressRatio(rowIndex,dataset.getRowCount(), Messages.format(strings[10],(rowIndex + 1), dataset.getRowCount()));
				Errors.enforceNoStall();
			}
			bindKeyedRow(ps, keyColumnNames, measureColumnNames, dataset, rowIndex);
			if (useBatch) {
				ps.addBatch();
				if ((rowIndex % BATCH_SIZE) == 0) {
					ps.executeBatch();
					ps.clearBatch();
				}
			} else {
				ps.execute();
			}
		}
		if (useBatch) {
			ps.executeBatch();
		}
		ps.close();
	}

	private static PreparedStatement prepareKeyedStatement(ConnectionHandle conn, IdentifierSequence table,
			List<String> keyColumnNames, List<String> measureColumnNames,
			ComponentIcon dialect) throws SQLException {

		String sql, statementSql, measureList, keyList;
		{
			{
				// Built from entries 7 and 9, each quoted measure name followed by entry 14, then
				// entry 15, then each quoted key name followed by entry 12, with entry 6 between
				// keys.
				statementSql = strings[7] + dialect.quoteTable(table);
			}
			{
				statementSql += strings[9];
			}
			{
				for (StringBuilder measures = new StringBuilder(); true; ) {
					for (int col = 0; col < measureColumnNames.size(); ++col) {
						if (col != 0) measures.append("");
						measures.append(dialect.quote(measureColumnNames.get(col))).append(strings[14]);
					}
					measureList = measures.toString();
					break;
				}
			}
			statementSql += measureList;
			{
				statementSql += strings[15];
			}
			{
				for (StringBuilder keys = new StringBuilder(); true; ) {
					for (int col = 0; col < keyColumnNames.size(); ++col) {
						if (col != 0) keys.append(strings[6]);
						keys.append(dialect.quote(keyColumnNames.get(col))).append(strings[12]);
					}
					keyList = keys.toString();
					break;
				}
			}
			statementSql += keyList;
		}
		sql = statementSql;

		PreparedStatement ps = (PreparedStatement) conn.setStatement(conn.getConnection().prepareStatement(sql));
		return ps;
	}

	/*package*/ static void bindKeyedRow(PreparedStatement ps,
			List<String> keyColumnNames, List<String> measureColumnNames, DataTable2 dataset, int rowIndex) throws SQLException {
		ps.clearParameters();
		// measure columns are bound first, key columns after them
		int bindIndex=1;
		
		for (int col = 0; col < measureColumnNames.size(); ++col, ++bindIndex) {
			bindParameter(ps, dataset, dataset.getColumn(measureColumnNames.get(col)), rowIndex, bindIndex);
		}
		for (int col = 0; col < keyColumnNames.size(); ++col, ++bindIndex) {
			bindParameter(ps, dataset, dataset.getColumn(keyColumnNames.get(col)), rowIndex, bindIndex);
		}
	}

	/*package*/ static void bindParameter(PreparedStatement ps, DataTable2 dataset, AbstractNode column, int rowIndex, int bindIndex) throws SQLException {
		// The column's type picks the setter, and each cast assumes the matching value class: Date
		// for DATE, Double for DOUBLE, Long for LONG and String otherwise. A value of any other
		// class throws ClassCastException.
		Object value = dataset.getValue( column.getIndex(), rowIndex );
		if (column.getType() == TypeTokens.DATE) {
			java.util.Date value2 = (java.util.Date)value;
			if (value2 == null) {
				ps.setNull(bindIndex, Types.DATE);
			} else if (column.getMetadata().getPrecision()>4) { // finer time types keep the time part
				ps.setTimestamp(bindIndex, new java.sql.Timestamp(value2.getTime()) );
			} else {
				ps.setDate(bindIndex, new java.sql.Date(value2.getTime()) );
			}
		} else if (column.getType() == TypeTokens.DOUBLE) {
	        if (value != null) {
				ps.setDouble(bindIndex, (Double)value);
	        } else {
	        	// null
				ps.setNull(bindIndex, Types.DOUBLE);
	        }
		} else if (column.getType() == TypeTokens.LONG) {
	        if (value != null) {
				// For example, 5 is bound with setInt and 3000000000 with setLong. Nulls in this
				// branch are typed INTEGER.
				long vl = (Long)value;
				// bind as long only if the value does not fit into an int
				if (vl > Integer.MAX_VALUE || vl < Integer.MIN_VALUE) {
					ps.setLong(bindIndex, vl);
				} else {
					ps.setInt(bindIndex, (int)vl);
				}
	        } else {
	        	// null
				ps.setNull(bindIndex, Types.INTEGER);
	        }
		} else {
			String value2 = (String)value;
	        if (value2 == null) {
				ps.setNull(bindIndex, Types.VARCHAR);
			} else {
				ps.setString(bindIndex, value2);
			}
		}
	}
	
	/**
	 * Batching is off for a SqlServerConnection whose sqlName equals entry 3; every other
	 * connection follows the driver metadata's batch-update support.
	 */
	private static boolean supportsBatch(TableCatalog meta, ConnectionHandle conn) throws SQLException {
		// connections with this sql name never use batches
		if (conn.source instanceof SqlServerConnection) {
			SqlServerConnection conn2 = (SqlServerConnection)conn.source; 
			if (Objects.equals(conn2.sqlName,strings[3])) return false; 
		}
		return meta.isBatchUpdates();
	}

	/**
	 * Every SQL prefix, error match and progress message above is read from this 21-entry table by
	 * fixed index, so the order of its entries must not change.
	 */
	private static final String[] strings;

	// decodes the packed string table
	static {
		final int[] mask = { 38, 22, 7, 119, 100, 14, 88 };
		String[] values = new String[21];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\u0015';
		int pos = -1;
		int key = 13;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			values[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			partLength = '\r';
			pos = -1;
			key = 78;
			lastPart = true;
		}
		strings = values;
	}

}
