package com.quarelia;

/**
 * A node of a table's model, as {@link Context2#getNode(Object)} gives it: the callers take it
 * as the table's {@link DataNode} (its name, index, state and bindings).
 */
public class ModelNode extends DataNode {
}
