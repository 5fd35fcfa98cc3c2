package com.quarelia;

/**
 * Where the values of a table's fields are looked up: a table ({@link DataTable2}) or the default values
 * that it keeps ({@link DefaultValue}).
 */
public interface DataContext {

	/** The default values of the workspace's current table, or fresh ones when no table is open. */
	static DefaultValue current() {
		final DataTable2 table = AppState.current;
		return table != null ? table.getDefaultValue() : DefaultValue.create();
	}
}
