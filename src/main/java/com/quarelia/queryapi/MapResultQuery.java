package com.quarelia.queryapi;

import java.util.Map;

/**
 * A lookup on a {@link NamedMultiInputOperation} with its {@link Criterion} inputs by name.
 */
public final class MapResultQuery extends AbstractLookup<NamedMultiInputOperation, Map> {

	public MapResultQuery(
			final QueryDefinition session,
			final NamedMultiInputOperation source,
			final QueryResultFunction<NamedMultiInputOperation, Map> function,
			final Map values
	) {
		super(session, source, function, values);
	}
}
