/*
 * Binds a table name and its column metadata to a SubqueryTable source, reading the table and its
 * WITH clause from that source on demand.
 */
package com.quarelia.queryapi;

import org.jooq.Table;

class TableHandle {
	
	private final SubqueryTable source;
	final String tableName;
	final ColumnMeta options;
	
	TableHandle(SubqueryTable source, String tableName, ColumnMeta options) {
		this.source = source;
		this.tableName = tableName;
		this.options = options;
	}
	
	final Table getTable() {
		// The lookup goes through the source on every call rather than caching, so it reflects the
		// source's state at call time.
		final Table result = this.source.getTable(this.tableName);
		return result;
	}
	
	public WithClause getDescriptor() {
		return this.source.getWithClause();
	}
}
