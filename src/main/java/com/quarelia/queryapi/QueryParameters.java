package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters that a query of the query API is asked with ({@link QueryParam}, those of a {@link ScenarioQuery}),
 * each with the values it is given: the text input's field catalogue lists one field per parameter.
 */
public final class QueryParameters {

	private QueryParameters() {
	}

	/** Each parameter, in its order, with its values: none is given before a query is asked. */
	public static Map<QueryParam, List<String>> getAll() {
		final Map<QueryParam, List<String>> all = new LinkedHashMap<>();
		for (final QueryParam param : QueryParam.values()) {
			all.put(param, new ArrayList<>());
		}
		return all;
	}
}
