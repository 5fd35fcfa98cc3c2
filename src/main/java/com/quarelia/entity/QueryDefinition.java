package com.quarelia.entity;

import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.FieldMapping;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.SourceNode;
import com.quarelia.queryapi.TraceNode;

import java.util.List;

/**
 * The query context of a {@link QueryHandle}: over each source it applies the filter and the field mappings that
 * the handle's scenario query gives for one index. A source that the query fails on is refused.
 */
final class QueryDefinition implements QueryContext3 {

	private final QueryHandle handle;
	private final int index;

	private QueryDefinition(final QueryHandle handle, final int index) {
		this.handle = handle;
		this.index = index;
	}

	/** The context of the handle for the given index. */
	static QueryContext3 forHandle(final QueryHandle handle, final int index) {
		return new QueryDefinition(handle, index);
	}

	/** The context of the handle for its own slot. */
	static QueryContext3 forHandle(final QueryHandle handle) {
		return forHandle(handle, handle.getSlot());
	}

	@Override
	public Filter2 evaluate(final SourceNode source, final TraceNode trace, final FieldList candidates) {
		try {
			return handle.fetch(index, trace, candidates);
		} catch (final QueryException3 e) {
			throw QueryContext3.rejectFor(source, trace);
		}
	}

	@Override
	public List<FieldMapping> evaluateAll(final SourceNode source, final TraceNode trace, final FieldList candidates) {
		try {
			return handle.fetchAll(index, trace, candidates);
		} catch (final QueryException3 e) {
			throw QueryContext3.rejectFor(source, trace);
		}
	}

	@Override
	public String describe() {
		return handle + QueryHandle.EMPTY + index;
	}
}
