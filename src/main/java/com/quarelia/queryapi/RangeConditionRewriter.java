/*
 * Rewrites a query tree so that a range operation over a single rangeable column becomes a record
 * filter on that column. rewriteQuery builds a resolver from the query definition, and the node
 * mapper passes range operations to rewriteRange. A range operation that does not qualify is
 * returned as it is.
 */
package com.quarelia.queryapi;

import java.util.List;

public class RangeConditionRewriter extends AbstractQueryRewriter {

	private RangeConditionRewriter(QueryContext resolver) {
		super(resolver);
	}

	@Override
	protected QueryNode rewrite(QueryNode input) {
		return QueryNodeMapper.newBuilder().withFilterHandler(this::rewriteRange).build().transform(input);
	}

	private QueryNode rewriteRange(RangeOperation range) {
		/*
		 * If the source column can be range filtered, then replace the Range operation with an equivalent record filter.
		 */
		FieldList input = this.resolve(range.input);

		List<Column2> columns = input.activeFields();
		// Only a result with exactly one active field qualifies; with zero or several fields the
		// range node is kept unchanged.
		if (columns.size() == 1 && columns.get(0).isRangeable()) {
			Range def = range.range;
			// With a length, start 10 and length 5 give the filter start >= 10 AND < 15; without a
			// length the filter is open-ended, >= 10 only.
			if (def.length != null) {
				// Half-open interval [start, start + length)
				return new RecordFilterQuery(range.input, new Filter2(FilterType.AND
					, new Filter2(columns.get(0).getName(), FilterOperator.GREATER_THAN_OR_EQUAL, def.start)
					, new Filter2(columns.get(0).getName(), FilterOperator.LESS_THAN, def.start + def.length)
					));
			} else {
				return new RecordFilterQuery(range.input, new Filter2(columns.get(0).getName(), FilterOperator.GREATER_THAN_OR_EQUAL, def.start));
			}
		}
		return range;
	}

	public static QueryNode rewriteQuery(QueryDefinition context, QueryNode input) {
		return new RangeConditionRewriter(new QueryContext(context)).rewrite(input);
	}

}
