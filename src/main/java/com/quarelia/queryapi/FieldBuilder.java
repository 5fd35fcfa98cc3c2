package com.quarelia.queryapi;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Builds the result of an operation whose inputs are named (a join's left and right): the named sibling of
 * {@link AbstractQueryExecutor}.
 */
public abstract class FieldBuilder<T extends NamedMultiInputOperation> extends QueryFactory<T> {

    /**
     * The class of the operations that this builder builds.
     */
    public abstract Class<T> getCriteriaType();

    @Override
    public Class<T> getEntityClass() {
        return getCriteriaType();
    }

    @Override
    public Criterion createQuery(QueryDefinition queryDefinition, NodeWrapper nodeWrapper, RequestOptions requestOptions, List<NamePair> list, ResultRegistry resultRegistry) {
        final NamedMultiInputOperation operation = this.convertRow(nodeWrapper);
        final QueryResultFunction<NamedMultiInputOperation, Map> function = (node, results) -> this.buildResult(node, (Map<String, Criterion>) results, queryDefinition.getMetadata());
        return Objects.requireNonNull(requestOptions.resolve(new MapResultQuery(queryDefinition, operation, function, this.collectInputs(operation, list, resultRegistry))));
    }

    private Map<String, Criterion> collectInputs(NamedMultiInputOperation operation, List<NamePair> list, ResultRegistry resultRegistry) {
        final Map<String, Criterion> inputs = new LinkedHashMap<String, Criterion>();
        for (final NamePair pair : list) {
            final NamedEdge edge = QueryHelper.checkedCast(pair, NamedEdge.class);
            inputs.put(edge.getName(), resultRegistry.unregister(edge.getFirst()));
        }
        if (!inputs.keySet().equals(operation.getInputNames())) {
            throw new IllegalStateException(String.valueOf(inputs.keySet()));
        }
        return inputs;
    }

    private FieldList buildResult(NamedMultiInputOperation operation, Map<String, Criterion> inputs, FilterEvaluator evaluator) {
        return this.buildField(QueryHelper.checkedCast(operation, this.getEntityClass()), inputs, evaluator);
    }

    /**
     * Works out the fields of the operation's result from its named inputs.
     */
    protected abstract FieldList buildField(T criteria, Map<String, Criterion> sources, FilterEvaluator predicateType);
}
