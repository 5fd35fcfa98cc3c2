package com.quarelia.queryapi;

import java.util.Collection;
import java.util.Set;

/**
 * The results of a connection's queries as the query engine of {@link QueryApi} caches them, keyed by the data
 * signature of their sources: the sources whose data changed have their cached results discarded.
 */
public final class QueryResultCache {

	private final NodeResolver resolver;

	QueryResultCache(NodeResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * Discards the cached results of the sources that the given queries (or source nodes) read, where the data of
	 * those sources changed since their signature was taken.
	 */
	@SuppressWarnings("unchecked")
	public void invalidate(Collection<?> queries) {
		final Set<SourceNode> sources = Connection2.collectSources(queries);
		if (sources.isEmpty() || !resolver.accepts(sources)) {
			return;
		}
		final TraceNode trace = TraceNode.startSimple();
		if (resolver.hasQueryApiDataSignatureChanged(sources, trace)) {
			final RegistryItem signature = resolver.getCurrentSignature(sources, trace);
			if (signature != null) {
				QueryApi.execute(signature.getName());
			}
		}
	}
}
