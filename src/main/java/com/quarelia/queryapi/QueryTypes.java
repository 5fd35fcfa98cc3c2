package com.quarelia.queryapi;

/**
 * The name under which {@link FilterRegistry} registers the join node type: the same descriptor as
 * {@link QueryNodeTypes#JOIN}, an operation on a left and a right input.
 */
final class QueryTypes {

    public static final QueryNodeTypes INSTANCE = QueryNodeTypes.JOIN;

    private QueryTypes() {
    }
}
