package com.quarelia.queryapi;

import java.util.List;

/**
 * A lookup on an {@link IndexedMultiInputOperation} with a list of {@link Criterion} values.
 */
public final class ListResultQuery extends AbstractLookup<IndexedMultiInputOperation, List<Criterion>> {

	public ListResultQuery(
			final QueryDefinition session,
			final IndexedMultiInputOperation source,
			final QueryResultFunction<IndexedMultiInputOperation, List<Criterion>> function,
			final List<Criterion> values
	) {
		super(session, source, function, values);
	}
}
