/*
 * Describes the SQL Server kind of database connection, which is not embedded, and creates its
 * empty connection settings and the panel that edits them.
 */
package com.quarelia.dm._legacy;

/**
 * The kind of database connection to a Microsoft SQL Server.
 */
public class ReportsView extends DatabaseModel<ReportsView, SqlServerConnection, SqlServerPanel> {

	public static final ReportsView SQL_SERVER = new ReportsView();

	/**
	 * Same object as SQL_SERVER; with the private constructor, both names refer to the one
	 * instance.
	 */
	public static final ReportsView INSTANCE = SQL_SERVER;

	private ReportsView() {
	}

	@Override
	public String getLabel() {
		return "SQL Server";
	}

	@Override
	public boolean isEmbedded() {
		return false;
	}

	@Override
	public SqlServerConnection createSettings() {
		return new SqlServerConnection();
	}

	@Override
	public SqlServerPanel create(ParentContext context) {
		return new SqlServerPanel(context);
	}
}
