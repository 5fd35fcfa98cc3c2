package com.quarelia.queryapi;

import java.util.List;
import java.util.Map;

/**
 * A walk over a query tree for a rewriter, leaves first ({@link GraphRewriter#rewrite(QueryNode, ConditionVisitor)}):
 * each node's inputs are pointed at what its inputs became, and the node itself stays as it stands.
 */
final class TreeTransformer implements ConditionVisitor<QueryNodeSupplier> {

    /** The rewriter the walk is made for. */
    private final AbstractQueryRewriter rewriter;

    private QueryNode result;

    TreeTransformer(final AbstractQueryRewriter rewriter) {
        this.rewriter = rewriter;
    }

    /** Walks the tree under the node, children before their parent; {@link #result()} then answers the new root. */
    TreeTransformer transformPostOrder(final QueryNode root) {
        result = new GraphRewriter().rewrite(root, this).get();
        return this;
    }

    QueryNode result() {
        return result;
    }

    @Override
    public QueryNodeSupplier mapLeaf(final SourceNode node) {
        return () -> node;
    }

    @Override
    public QueryNodeSupplier mapNode(final SingleInputOperation node, final QueryNodeSupplier input) {
        return () -> node;
    }

    @Override
    public QueryNodeSupplier mapList(final IndexedMultiInputOperation node, final List<QueryNodeSupplier> inputs) {
        return () -> node;
    }

    @Override
    public QueryNodeSupplier mapTernary(final NamedMultiInputOperation node, final Map<String, QueryNodeSupplier> inputs) {
        return () -> node;
    }
}
