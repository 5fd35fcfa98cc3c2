package com.quarelia;

/**
 * The SQL renderer of the SQLite dialect (SQLiteDialect.getSettingsSource): SQLite takes the
 * common rendering of SqlQueryRenderer.
 */
public class SQLiteRenderer extends SqlQueryRenderer {
	public static final SQLiteRenderer INSTANCE = new SQLiteRenderer();

	private SQLiteRenderer() {
	}
}
