package com.quarelia.queryapi;

import java.util.Optional;

/**
 * What a block's output resolves to (OutputResolver): a source of data that a query runs on, with the schema of
 * its fields.
 */
public interface QueryResult extends DataSignatureSource {

	/** Runs a query on the source. */
	Connection2 runQuery(QueryContext3 context, Optional<String> labelFilter, QueryOptions options) throws QueryException3;

	/** The fields of the data set that the source reads. */
	SchemaFieldsQueryOutput getSchema();

	/** Whether the source streams its rows rather than holding them. */
	boolean isStreaming();
}
