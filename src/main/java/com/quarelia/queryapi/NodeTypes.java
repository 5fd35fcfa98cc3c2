package com.quarelia.queryapi;

/**
 * The node type of an append ({@link AppendOperation}): an operation that stacks the records of its inputs,
 * built by a {@link ResultFieldMerger}.
 */
public final class NodeTypes extends QueryTypeDescriptor<AppendOperation> {

    public static final NodeTypes APPEND = new NodeTypes();

    private NodeTypes() {
    }

    @Override
    public String getName() {
        return "append";
    }

    @Override
    public FeatureFlags2 getCategory() {
        return FeatureFlags2.OPERATION;
    }

    @Override
    public QueryFactory<AppendOperation> getFactory() {
        return new ResultFieldMerger();
    }
}
