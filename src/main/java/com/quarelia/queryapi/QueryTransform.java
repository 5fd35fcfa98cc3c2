package com.quarelia.queryapi;

import java.util.List;

/**
 * Builds the query of an operation with a single input: the operation's fields are worked out from the result of
 * its input.
 *
 * @param <T> the operation
 */
public abstract class QueryTransform<T extends SingleInputOperation> extends QueryFactory<T> {

    /** The class of the operations this transform handles. */
    public abstract Class<T> getQueryType();

    /** The fields of the operation's result, given the result of its input. */
    protected abstract FieldList applyTo(T query, Criterion input, FilterEvaluator evaluator);

    @Override
    public final Class<T> getEntityClass() {
        return getQueryType();
    }

    @Override
    public Criterion createQuery(QueryDefinition definition, NodeWrapper row, RequestOptions options, List<NamePair> edges, ResultRegistry registry) {
        final T query = convertRow(row);
        final Criterion input = registry.unregister(edges.get(0).getFirst());
        final QueryResultFunction<SingleInputOperation, Criterion> function =
                (operation, in) -> applyTo(QueryHelper.checkedCast(operation, getQueryType()), in, definition.getMetadata());
        return options.resolve(new QueryRequest2(definition, query, function, input));
    }
}
