package com.quarelia.queryapi;

/**
 * The scope that a query's inputs are built in: it resolves the fields of the nodes (a {@link QueryContext}).
 */
public interface QueryScope {

	FieldList fieldsFor(QueryNode node);
}
