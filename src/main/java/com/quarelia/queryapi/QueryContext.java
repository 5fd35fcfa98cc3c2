package com.quarelia.queryapi;

/**
 * The query definition that the query rewriters work in: it resolves the fields of the nodes that they rewrite.
 */
public class QueryContext implements QueryScope {

	private final QueryDefinition definition;

	public QueryContext(QueryDefinition definition) {
		this.definition = definition;
	}

	/** The fields of the result of the given node, resolved in this context's query definition. */
	@Override
	public FieldList fieldsFor(QueryNode node) {
		return definition.resolveRoot(node);
	}
}
