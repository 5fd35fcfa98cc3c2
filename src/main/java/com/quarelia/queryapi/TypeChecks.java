package com.quarelia.queryapi;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Kinds of the Java classes that JDBC gives for result columns, as {@link DataTypes} sorts them.
 */
final class TypeChecks {

	private TypeChecks() {
	}

	static boolean isNumericType(Class<?> type) {
		TypedValue2 t = DataTypes.forClass(type);
		return t == DataTypes.integerType || t == DataTypes.doubleType;
	}

	static boolean isFractionalClass(Class<?> type) {
		return DataTypes.forClass(type) == DataTypes.doubleType;
	}

	static boolean isDateType(Class<?> type) {
		TypedValue2 t = DataTypes.forClass(type);
		return t == DataTypes.dateType || t == DataTypes.dateTimeType;
	}

	/** The Java class of a column of the given {@link Types} code. */
	static Class<?> classForSqlType(int sqlType) {
		switch (sqlType) {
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
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGNVARCHAR:
			case Types.CLOB:
			case Types.NCLOB:
				return String.class;
			case Types.DATE:
				return java.sql.Date.class;
			case Types.TIME:
			case Types.TIME_WITH_TIMEZONE:
				return java.sql.Time.class;
			case Types.TIMESTAMP:
			case Types.TIMESTAMP_WITH_TIMEZONE:
				return Timestamp.class;
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
			case Types.BLOB:
				return byte[].class;
			default:
				throw new IllegalArgumentException(String.valueOf(sqlType));
		}
	}
}
