package com.quarelia.queryapi;

/**
 * Pushes a range step (the rows from a start row, so many of them) down to the database as the LIMIT and OFFSET of
 * its input's select.
 */
class RangeFilter extends AbstractRuleEvaluator<RangeOperation> {

	RangeFilter() {
		super(RangeOperation.class);
	}

	@Override
	protected boolean canApply(QueryDefinition definition, JoinSide input, RangeOperation operation) {
		return !input.getSelect().canReuse(input.dialect(), false);
	}

	@Override
	protected boolean applies(RangeOperation operation, JoinSide input, FieldList fields, QueryDefinition definition) {
		return operation.range != null;
	}

	@Override
	protected JoinSide createResult(RangeOperation operation, JoinSide input, FieldList fields, QueryDefinition definition) {
		final WrappedQueryBuilder builder = canApply(definition, input, operation)
				? SelectBuilder.wrapQuery(operation, input.dialect(), input.getSelect(), false, NameQuoter.DEFAULT.quoted())
				: SelectBuilder.builderFrom(input.getSelect());
		final SelectBuilder select = builder.limit(operation.range.start, operation.range.length).build();
		return new RangeException(select, ColumnMeta.of(input.columns(), fields), input.binding(), input.timeZone(),
				input.listeners(), operation);
	}
}
