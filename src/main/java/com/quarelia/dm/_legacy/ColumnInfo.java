/*
 * Captures one result-set column's label, JDBC type code and the Java class mapped from that code,
 * all fixed at construction.
 */
package com.quarelia.dm._legacy;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ColumnInfo {

	public final String label;
	public final int type;
	public final Class javaType;

	/**
	 * Column indexes start at 1 in JDBC; any metadata SQLException propagates.
	 */
	ColumnInfo(ResultSetMetaData rs,int col) throws SQLException {
		label = rs.getColumnLabel(col);
		type = rs.getColumnType(col);
		javaType = QueryResult.classForSqlType(type);
	}	
}
