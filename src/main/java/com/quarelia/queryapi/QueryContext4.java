/*
 * Declares the context a query node works against: its session, root node, plan, resolver config
 * and row limit, and ways to create and resolve outputs.
 */
package com.quarelia.queryapi;

public interface QueryContext4 {
	/**
	 * Interface fields are implicitly public static final, so this default row cap is one constant
	 * shared by every implementation.
	 */
	Long DEFAULT_LIMIT = 100_000_000L;

	TraceNode getSession();

	QueryNode getRoot();
	
	TableQueryOutput createNode(QueryNode node, String tableName, Long maxRows);
	
	BatchQueryOutput resolve(BatchQueryInput query, String tableName);
	
	String escapeName(String value);

	NodeResolver getConfig();

	SchemaFieldsQueryOutput createRelation(QueryNode node, String path, TraceNode session);

	SchemaFieldsQueryOutput getPlan();

	Long getLimit();
}
