package com.quarelia.queryapi;

/**
 * Works out the fields of a sort: the fields of its input, in the same order.
 */
public class ArithmeticOperation extends QueryTransform<SortQuery> {

    @Override
    public Class<SortQuery> getQueryType() {
        return SortQuery.class;
    }

    @Override
    protected FieldList applyTo(SortQuery query, Criterion input, FilterEvaluator evaluator) {
        return ArithmeticOperation.deriveFields(query, input.getRelation(), evaluator);
    }

    public static FieldList deriveFields(SortQuery query, FieldList source, FilterEvaluator evaluator) {
        return FieldList.copyOf(source, evaluator.matchesKey(query, source));
    }
}
