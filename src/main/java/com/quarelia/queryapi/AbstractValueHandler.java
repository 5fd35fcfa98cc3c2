/*
 * Builds a criterion by converting the layout with convertRow, pairing the result with the
 * definition in a KeyedResultQuery, and handing that to options.resolve.
 */
package com.quarelia.queryapi;

import java.util.List;

public abstract class AbstractValueHandler<T extends SourceNode> extends QueryFactory<T> {
	@Override
	public Criterion createQuery(QueryDefinition definition, NodeWrapper layout, RequestOptions options, List<NamePair> edges, ResultRegistry registry) {
		SourceNode keyedResult = convertRow(layout);
		return options.resolve(new KeyedResultQuery(definition, keyedResult));
	}
}
