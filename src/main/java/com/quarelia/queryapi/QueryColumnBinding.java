/*
 * Holds a list of column definitions, a primary column and the select builder they are used with;
 * the constructor requires all three to be non-null.
 */
package com.quarelia.queryapi;

import java.util.List;
import java.util.Objects;

class QueryColumnBinding {

	final List<ColumnDef> columns;
	final ColumnDef primaryColumn;
	final SelectBuilder table;
	
	QueryColumnBinding(List<ColumnDef> columns, ColumnDef primaryColumn, SelectBuilder table) {
		this.columns = Objects.requireNonNull(columns);
		this.primaryColumn = Objects.requireNonNull(primaryColumn);
		this.table = Objects.requireNonNull(table);
	}
	
}
