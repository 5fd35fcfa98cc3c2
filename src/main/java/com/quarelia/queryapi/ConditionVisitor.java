package com.quarelia.queryapi;

import java.util.List;
import java.util.Map;

/**
 * Maps each node of a query graph to a result, leaves first: {@link GraphRewriter#rewrite(QueryNode, ConditionVisitor)}
 * hands each node the results of its inputs, and points the node's inputs at the nodes of those results.
 *
 * @param <QNPR> the result of a node, which holds the node that takes its place
 */
public interface ConditionVisitor<QNPR extends QueryNodeSupplier> {

    QNPR mapLeaf(SourceNode node);

    QNPR mapNode(SingleInputOperation node, QNPR input);

    QNPR mapList(IndexedMultiInputOperation node, List<QNPR> inputs);

    QNPR mapTernary(NamedMultiInputOperation node, Map<String, QNPR> inputs);

    /**
     * Maps the graph under a query node, and returns the result of that node.
     */
    default QNPR mapNode(final QueryNode root) {
        return new GraphRewriter().rewrite(root, this);
    }
}
