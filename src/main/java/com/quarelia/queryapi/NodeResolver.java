package com.quarelia.queryapi;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Resolves the source nodes of a query of the kinds it supports: opens each source's criterion, expands a
 * source into the query nodes that the query context adds over it, and tells which edits a source allows.
 * Each kind of data provider fills in the hooks for its sources.
 */
public abstract class NodeResolver<T extends SourceNode> {

	private static String mode;

	private final QueryContext3 queryContext;

	protected NodeResolver(QueryContext3 queryContext) {
		this.queryContext = Objects.requireNonNull(queryContext);
	}

	/** The kinds of source node this resolver opens. */
	public abstract List<Class<? extends SourceNode>> getSupportedTypes();

	/** Opens the criterion that produces the records of the given source. */
	protected abstract Criterion getSource(T source) throws QueryException3;

	/** The expansion of the given source into query nodes. */
	public abstract SourceExpander expand(T source, TraceNode trace);

	/** Which edits of the given source are allowed. */
	protected abstract PairMatcher getStatus(T source);

	/** Whether this resolver can take the given sources together. */
	public abstract boolean accepts(Collection<SourceNode> sources);

	/** The signature of the data of the given sources, with the query node each expands to; null for none. */
	public abstract RegistryItem getInitialSignature(Collection<T> sources, Map<T, QueryNode> references, TraceNode trace);

	/** Whether the data of the given sources changed since their signature was taken. */
	public abstract boolean hasQueryApiDataSignatureChanged(Collection<T> sources, TraceNode trace);

	/** Applies the edits of the given source; without an override, edits are refused. */
	public QueryResolver getDataKey(SourceNode source) {
		return (request, signature) -> {
			throw new QueryException3(null, QueryApiError2.editUnsupported(source.getClass().getSimpleName(), null));
		};
	}

	public QueryContext3 getQueryContext() {
		return queryContext;
	}

	@SuppressWarnings("unchecked")
	private T supported(SourceNode source) {
		for (Class<? extends SourceNode> type : getSupportedTypes()) {
			if (type.isInstance(source)) {
				return (T) source;
			}
		}
		throw new IllegalArgumentException(String.valueOf(source));
	}

	/** The criterion of the given source. */
	public Criterion resolve(SourceNode source) throws QueryException3 {
		return getSource(supported(source));
	}

	/** The fields of the given source. */
	public FieldList getFields(SourceNode source) throws QueryException3 {
		return resolve(source).getRelation();
	}

	/** The query node that the given source expands to. */
	public QueryNode expandSource(SourceNode source, TraceNode trace) {
		return expand(supported(source), trace).expandSource(this, source, trace);
	}

	/** Which edits of the given source are allowed. */
	public PairMatcher getPermissions(SourceNode source) {
		return getStatus(supported(source));
	}

	/** The test of edits that walks each query down to its source and asks the source. */
	public FilterEvaluator getFilterEvaluator() {
		return new EditPermissionChecker(this);
	}

	/** The signature of the data of the given sources as they expand now. */
	public RegistryItem getCurrentSignature(Collection<T> sources, TraceNode trace) {
		final Map<T, QueryNode> references = new LinkedHashMap<>();
		for (T source : sources) {
			references.put(source, expandSource(source, trace));
		}
		return getInitialSignature(sources, references, trace);
	}

	/**
	 * A report of the given selection of sources, one line each: the source and the names of the fields that it
	 * resolves to, or why it does not resolve (the query validator prints it beside an invalid query).
	 */
	public String describe(Collection<?> sources) {
		final StringBuilder report = new StringBuilder();
		for (Object source : sources) {
			report.append(source);
			if (source instanceof SourceNode) {
				try {
					report.append(": ").append(getFields((SourceNode) source).getNames());
				} catch (QueryException3 | IllegalArgumentException e) {
					report.append(": ").append(e.getMessage());
				}
			}
			report.append('\n');
		}
		return report.toString();
	}

	public static void setMode(String mode) {
		NodeResolver.mode = mode;
	}

	public static String getMode() {
		return mode;
	}
}
