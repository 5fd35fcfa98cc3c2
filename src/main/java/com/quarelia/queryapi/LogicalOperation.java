package com.quarelia.queryapi;

/**
 * Works out the fields of a record filter: the fields of its input, in the same order.
 */
public class LogicalOperation extends QueryTransform<RecordFilterQuery> {

    @Override
    public Class<RecordFilterQuery> getQueryType() {
        return RecordFilterQuery.class;
    }

    @Override
    protected FieldList applyTo(RecordFilterQuery query, Criterion input, FilterEvaluator evaluator) {
        return LogicalOperation.deriveFields(query, input.getRelation(), evaluator);
    }

    public static FieldList deriveFields(RecordFilterQuery query, FieldList source, FilterEvaluator evaluator) {
        return FieldList.copyOf(source, evaluator.matchesKey(query, source));
    }
}
