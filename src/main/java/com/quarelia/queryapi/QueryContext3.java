package com.quarelia.queryapi;

import java.util.List;

/**
 * The context a query runs in: it names the class and purpose that run it, and may add a filter and field
 * mappings over each source of the query, or refuse a source.
 */
public interface QueryContext3 {

	/** The context of queries that no caller names: it adds nothing to the sources and refuses none. */
	QueryContext3 DEFAULT = new RejectingFilter(QueryContext3.class, "", source -> false);

	/** The filter to apply over the given source, or null for none. */
	Filter2 evaluate(SourceNode source, TraceNode trace, FieldList candidates);

	/** The field mappings to apply over the given source, or null for none. */
	List<FieldMapping> evaluateAll(SourceNode source, TraceNode trace, FieldList candidates);

	String describe();

	/** The filter to apply over the given source, under the name that TypedName gives it: as {@link #evaluate}. */
	default Filter2 resolve(SourceNode source, TraceNode trace, FieldList candidates) {
		return evaluate(source, trace, candidates);
	}

	/** The field mappings to apply over the given source, under the name that TypedName gives them: as {@link #evaluateAll}. */
	default List<FieldMapping> findItems(SourceNode source, TraceNode trace, FieldList candidates) {
		return evaluateAll(source, trace, candidates);
	}

	/** The name of the context (its class and purpose), under the name that TypedName gives it: as {@link #describe()}. */
	default String getKey() {
		return describe();
	}

	/**
	 * A context for queries that the given class runs for the given purpose, which adds nothing to the
	 * sources and refuses none.
	 */
	public static QueryContext3 of(Class<?> type, String name) {
		return new RejectingFilter(type, name, source -> false);
	}

	static QueryContext3 create(Class<?> type, String name) {
		return of(type, name);
	}

	static QueryContext3 forClass(Class<?> type, String name) {
		return of(type, name);
	}

	/** A context as {@link #of}, for the item with the given id. */
	static QueryContext3 createWithId(Class<?> type, String name, int id) {
		return of(type, name + id);
	}

	/** The error of a source that the context refuses, noted in the trace. */
	static QueryException rejectFor(SourceNode source, TraceNode trace) {
		final QueryException e = QueryException.ofRecord(source);
		if (trace != null) {
			trace.logError(e);
		}
		return e;
	}
}
