/*
 * Rewrites a QueryNode tree bottom-up. Both static optimize entry points build an optimizer around
 * a QueryContext, and rewrite runs a TreeTransformer over the node in post-order.
 */
package com.quarelia.queryapi;

public class QueryOptimizer extends AbstractQueryRewriter {

    private QueryOptimizer(QueryContext ctx) { super(ctx); }

    @Override
    public QueryNode rewrite(QueryNode node) {
        return new TreeTransformer(this).transformPostOrder(node).result();
    }

    /**
     * Wraps the definition in a new QueryContext, then delegates.
     */
    public static QueryNode optimize(QueryDefinition definition, QueryNode node) {
        return optimize(new QueryContext(definition), node);
    }

    public static QueryNode optimize(QueryContext ctx, QueryNode node) {
        return new QueryOptimizer(ctx).rewrite(node);
    }

    static boolean enabled = true;
}
