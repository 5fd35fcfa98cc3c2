package com.quarelia;

/**
 * The SQL renderer of the MySQL dialect (MySqlDialect.getSettingsSource): MySQL takes the
 * common rendering of SqlQueryRenderer.
 */
public class MySqlRenderer extends SqlQueryRenderer {
	public static final MySqlRenderer INSTANCE = new MySqlRenderer();

	private MySqlRenderer() {
	}
}
