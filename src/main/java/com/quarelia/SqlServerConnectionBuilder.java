package com.quarelia;

/**
 * The connection builder of SQL Server data bases (SqlServerDatabase.createBuilder).
 */
public class SqlServerConnectionBuilder extends ConnectionBuilder
{
	/** The data base type whose connections this builder makes. */
	public final SqlServerDatabase database;

	public SqlServerConnectionBuilder (final SqlServerDatabase database) {
		this.database = database;
	}
}
