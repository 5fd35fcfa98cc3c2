package com.quarelia.queryapi;

/**
 * The name under which {@link FilterRegistry} registers the append node type: the same descriptor as
 * {@link NodeTypes#APPEND}, an operation on several inputs.
 */
final class BasicQueryType {

    public static final NodeTypes INSTANCE = NodeTypes.APPEND;

    private BasicQueryType() {
    }
}
