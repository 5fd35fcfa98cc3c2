package com.quarelia;

/**
 * The SQL renderer that JdbcDriverOptionsSupport.getSqlSyntax gives the connections of one vendor's JDBC URL prefix:
 * that vendor takes the common rendering of SqlQueryRenderer.
 */
public class VendorSqlRenderer extends SqlQueryRenderer {
	public static final VendorSqlRenderer INSTANCE = new VendorSqlRenderer();

	private VendorSqlRenderer() {
	}
}
