package com.quarelia.queryapi;

/** Remove comments from the query. */
public class CommentStripper extends QueryNormaliser {
	@Override
	protected void normaliseExpression(final QueryNode expr) {
		QueryNodeMapper.uniform(expr2->{
			expr2.comment=null;
			return expr2;
		}).transform(expr);
	}
	
	@Override
	protected void normaliseCellQueries(final GridQueryInput input) {
		input.comment=null;
		super.normaliseCellQueries(input);
	}
	
	@Override
	protected void normaliseBatchInput(final BatchQueryInput input) {
		input.comment=null;
		super.normaliseBatchInput(input);
	}
	
	@Override
	protected void normaliseInput(final FormulaQueryInput input) {
		input.comment=null;
		super.normaliseInput(input);
	}
	
	@Override
	protected void normaliseEditSequence(final EditRequest edits) {
		edits.comment=null;
		super.normaliseEditSequence(edits);
	}
	
	/** Clear all comments from the given QueryApiBean object. */
	public static void clearComments(final QueryApiBean q) {
		new CommentStripper().normaliseQuery(q);
	}

	/** The query without its comments, as a copy (as {@link #cloneWithoutComments}): queries that differ only in comments match. */
	public static <QB extends QueryApiBean>
	QB strip(final QB q) {
		return cloneWithoutComments(q);
	}

	/** Clone a query, and clear all comments. */
	public static <QB extends QueryApiBean>
	QB cloneWithoutComments(final QB q) {
		if (q==null) return null;
		@SuppressWarnings("unchecked")
		final QB q2 = (QB) q.copy();
		clearComments(q2);
		return q2;
	}
}
