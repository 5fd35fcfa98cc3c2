package com.quarelia.dm._legacy;

/**
 * A request for the schema of one BigQuery table: the connection, its credentials, the project
 * and the table.
 */
class TableSchemaRequest {
	final ConnectionDetails2 project;
	final PlainCopyable filter;
	final ProjectInfo query;
	final DatasetTable options;

	TableSchemaRequest(ConnectionDetails2 project, PlainCopyable filter, ProjectInfo query, DatasetTable options) {
		this.project = project;
		this.filter = filter;
		this.query = query;
		this.options = options;
	}
}
