package com.quarelia.dm._legacy;

/**
 * Reads the table list of a SQL Server connection: the tables that the general reader accepts.
 */
class SqlServerTableMetadataReader extends TableMetadataReader {

	final SqlServerConnection context;

	SqlServerTableMetadataReader(SqlServerConnection context) {
		this.context = context;
	}
}
