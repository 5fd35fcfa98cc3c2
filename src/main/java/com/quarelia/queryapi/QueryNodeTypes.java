package com.quarelia.queryapi;

/**
 * The node type of a join ({@link BinaryQuery}): an operation on its left and right inputs, built by a
 * {@link CriteriaFieldBuilder}.
 */
public final class QueryNodeTypes extends QueryTypeDescriptor<BinaryQuery> {

    public static final QueryNodeTypes JOIN = new QueryNodeTypes();

    private QueryNodeTypes() {
    }

    @Override
    public String getName() {
        return "join";
    }

    @Override
    public FeatureFlags2 getCategory() {
        return FeatureFlags2.OPERATION;
    }

    @Override
    public QueryFactory<BinaryQuery> getFactory() {
        return new CriteriaFieldBuilder();
    }
}
