package com.quarelia.dm._legacy;

import com.quarelia.SqlBuilder;
import com.quarelia.StatementHolder;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * JDBC helpers of the legacy database readers: the row count of a query ahead of reading it, and the Java class of
 * a column when the driver does not name one.
 */
public final class JdbcHelper {

	private JdbcHelper() {
	}

	/**
	 * Counts the rows that {@code sql} gives, by running it as a sub-query of a count on the holder's connection.
	 * The query's parameters stay parameters.
	 */
	public static int countRows(final StatementHolder<?> db, final SqlBuilder sql) throws SQLException {
		final SqlBuilder count = new SqlBuilder("SELECT COUNT(*) FROM (").appendAll(sql).append(") row_count");
		try (PreparedStatement statement = count.prepareStatement(db.getConnection(), ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY, false); ResultSet rs = statement.executeQuery()) {
			return rs.next() ? rs.getInt(1) : 0;
		}
	}

	/** The Java class that values of the given {@link Types} column type are read as. */
	public static Class<?> classForSqlType(final int sqlType) throws SQLException {
		switch (sqlType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.LONGNVARCHAR:
			return String.class;
		case Types.CLOB:
		case Types.NCLOB:
			return Clob.class;
		case Types.BIT:
		case Types.BOOLEAN:
			return Boolean.class;
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
			return Integer.class;
		case Types.BIGINT:
			return Long.class;
		case Types.REAL:
			return Float.class;
		case Types.FLOAT:
		case Types.DOUBLE:
			return Double.class;
		case Types.NUMERIC:
		case Types.DECIMAL:
			return BigDecimal.class;
		case Types.DATE:
			return java.sql.Date.class;
		case Types.TIME:
		case Types.TIME_WITH_TIMEZONE:
			return java.sql.Time.class;
		case Types.TIMESTAMP:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return java.sql.Timestamp.class;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			return byte[].class;
		case Types.BLOB:
			return Blob.class;
		default:
			throw new SQLException("Unsupported SQL column type " + sqlType);
		}
	}
}
