/*
 * Contract for reading pages of rows by position, converting them to column value resolvers, and
 * describing columns by index.
 */
package com.quarelia.datamodel;

import java.util.List;

public interface QueryExecutor2 {

	DataTable query(Position2 pos) throws Exception;

	List<ColumnValueResolver> convertRows(DataTable page) throws Exception;

	List<ColumnValueResolver> getColumns();

	String getColumnName(int columnIndex);

	Reader2 getInfo();
}
