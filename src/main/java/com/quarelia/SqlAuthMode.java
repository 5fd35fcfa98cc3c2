package com.quarelia;

/**
 * How a SQL Server connection signs in.
 */
public enum SqlAuthMode {
	SQL_SERVER,
	WINDOWS
}
