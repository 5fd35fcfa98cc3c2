package com.quarelia;

/**
 * The JDBC drivers that a SQL Server connection can use.
 */
public enum SqlDriver {
	JTDS_JDBC,
	SQL_SERVER_2000,
	SQL_SERVER_2005,
	SQL_SERVER_2008
}
