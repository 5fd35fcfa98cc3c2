package com.quarelia;

/**
 * The source that a table's rows are read from (see {@link DataTable2#getSource()}), and its state at one moment
 * ({@link #getSnapshot()}): the table together with the version it stood at then.
 */
public final class TableSource {

	/** The table that holds the rows. */
	public final DataTable2 table;

	/** The version of the table the state was taken at; null for the source itself. */
	public final DataVersion version;

	public TableSource(DataTable2 table, DataVersion version) {
		this.table = table;
		this.version = version;
	}

	/** The state of the source at this moment: its table at the table's current version. */
	public TableSource getSnapshot() {
		return new TableSource(table, table.getVersion());
	}
}
