package com.quarelia.queryapi;

import java.util.Map;

/**
 * Pushes a join of two inputs down to the database: where both inputs are selects of the same database
 * ({@link QueryBinding#allSame}), the join is one select over them ({@link JoinResultBuilder}); otherwise the join is
 * left to the in-memory step.
 */
class JoinMatcher extends ClassPairBase<BinaryQuery, Map<String, Criterion>> {

	@SuppressWarnings("unchecked")
	JoinMatcher() {
		super(BinaryQuery.class, (Class<Map<String, Criterion>>) (Class<?>) Map.class);
	}

	@Override
	protected Criterion build(QueryDefinition definition, BinaryQuery join, Map<String, Criterion> inputs, FieldList fields) {
		final Criterion left = BinaryQuery.leftCriterionOf(inputs);
		final Criterion right = BinaryQuery.rightCriterionOf(inputs);
		if (!(left instanceof JoinSide)) {
			definition.getSchema().logFlagged(join, left, definition.isValid());
			return null;
		}
		if (!(right instanceof JoinSide)) {
			definition.getSchema().logFlagged(join, right, definition.isValid());
			return null;
		}
		final JoinSide leftSide = (JoinSide) left;
		final JoinSide rightSide = (JoinSide) right;
		if (!QueryBinding.allSame(leftSide.binding(), rightSide.binding())) {
			return null;
		}
		return new JoinResultBuilder(join, leftSide, rightSide, leftSide.dialect(), fields, leftSide.listeners(), leftSide.timeZone()).toQuery();
	}
}
