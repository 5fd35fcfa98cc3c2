/*
 * Maps a graph of query nodes through one function per node kind. It adapts each function to the
 * superclass's mapping callbacks, so every result comes back wrapped in a CellQueryHolder, and
 * transform unwraps it. Static factories build a mapper either from a builder or from one function
 * shared by all node kinds.
 */
package com.quarelia.queryapi;

import java.util.function.Function;

public class QueryNodeMapper extends ConditionMapper<CellQueryHolder> {

    public QueryNodeMapper(
            Function<? super SourceNode, QueryNode> sourceFn,
            Function<? super AggregateQuery, QueryNode> aggregateFn,
            Function<? super MappedQuery, QueryNode> mappedFn,
            Function<? super RangeOperation, QueryNode> rangeFn,
            Function<? super RecordFilterQuery, QueryNode> filterFn,
            Function<? super SortQuery, QueryNode> sortFn,
            Function<? super AppendOperation, QueryNode> appendFn,
            Function<? super BinaryQuery, QueryNode> binaryFn) {
        // Each adapter applies its function to the node itself and nothing more. The extra
        // callback arguments (x, and l and r for binary nodes) are ignored, so mapped child
        // results never reach the supplied functions.
        super(s -> new CellQueryHolder(sourceFn.apply(s)),
                (a, x) -> new CellQueryHolder(aggregateFn.apply(a)),
                (m, x) -> new CellQueryHolder(mappedFn.apply(m)),
                (r, x) -> new CellQueryHolder(rangeFn.apply(r)),
                (f, x) -> new CellQueryHolder(filterFn.apply(f)),
                (s, x) -> new CellQueryHolder(sortFn.apply(s)),
                (a, x) -> new CellQueryHolder(appendFn.apply(a)),
                (b, l, r) -> new CellQueryHolder(binaryFn.apply(b)));
    }

    public QueryNode transform(QueryNode q) {
        // mapNode yields a holder, and get pulls out the node that the last applied function
        // produced.
        return mapNode(q).get();
    }

    /**
     * Hands each node of the graph under a query node to its function, leaves first.
     */
    public void visit(QueryNode q) {
        transform(q);
    }

    public static <Q extends QueryNode> Function<Q, QueryNode> identity() {
        return q -> q;
    }

    public static VisitorBuilder newBuilder() {
        return new VisitorBuilder();
    }

    public static QueryNodeMapper uniform(Function<QueryNode, QueryNode> fn) {
        // The same function receives every node kind, so it must accept any QueryNode and return a
        // node for each.
        return new QueryNodeMapper(fn, fn, fn, fn, fn, fn, fn, fn);
    }

    public static QueryNodeMapper create(Function<QueryNode, QueryNode> fn) {
        return uniform(fn);
    }

    public QueryNode map(QueryNode q) {
        return transform(q);
    }
}
