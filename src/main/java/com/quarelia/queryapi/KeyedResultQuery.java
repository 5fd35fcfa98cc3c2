package com.quarelia.queryapi;

/**
 * A query on a {@link SourceNode} within a session.
 */
public final class KeyedResultQuery extends QueryBase<SourceNode> {
	public KeyedResultQuery(final QueryDefinition session, final SourceNode input) {
		super(session, input);
	}
}
