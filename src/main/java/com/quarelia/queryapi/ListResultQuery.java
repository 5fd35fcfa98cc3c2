package com.quarelia.queryapi;

import java.util.List;

/**
 * A lookup on an {@link IndexedMultiInputOperation} with a list of {@link Criterion} values.
 */
public final class ListResultQuery extends AbstractLookup<IndexedMultiInputOperation, List> {

	public ListResultQuery(
			final QueryDefinition session,
			final IndexedMultiInputOperation source,
			final QueryResultFunction<IndexedMultiInputOperation, List> function,
			final List values
	) {
		super(session, source, function, values);
	}
}
