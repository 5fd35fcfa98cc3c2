/*
 * Collects one handler function per query node class through chained setters and hands them all to
 * a new ReducingVisitor in build(). Each handler takes a node of its type plus a set of R values
 * and returns an R. Setters store their handler and return this same builder, so they can be
 * called in any order. A handler that is never set stays null and is passed on as null.
 */
package com.quarelia.queryapi;

import java.util.Set;
import java.util.function.BiFunction;

public class QueryVisitorBuilder<R> {

    private BiFunction<SourceNode, Set<R>, R> leafHandler;
    private BiFunction<AggregateQuery, Set<R>, R> groupingHandler;
    private BiFunction<MappedQuery, Set<R>, R> rawHandler;
    private BiFunction<RangeOperation, Set<R>, R> orderHandler;
    private BiFunction<RecordFilterQuery, Set<R>, R> filterHandler;
    private BiFunction<SortQuery, Set<R>, R> queryHandler;
    private BiFunction<AppendOperation, Set<R>, R> treeHandler;
    private BiFunction<BinaryQuery, Set<R>, R> joinHandler;

    /**
     * Package-private, so only code in com.quarelia.queryapi can create a builder.
     */
    QueryVisitorBuilder() {
    }

    public QueryVisitorBuilder<R> setLeafHandler(BiFunction<SourceNode, Set<R>, R> handler) {
        this.leafHandler = handler;
        return this;
    }

    public QueryVisitorBuilder<R> setGroupingHandler(BiFunction<AggregateQuery, Set<R>, R> handler) {
        this.groupingHandler = handler;
        return this;
    }

    public QueryVisitorBuilder<R> setRawHandler(BiFunction<MappedQuery, Set<R>, R> handler) {
        this.rawHandler = handler;
        return this;
    }

    public QueryVisitorBuilder<R> setOrderHandler(BiFunction<RangeOperation, Set<R>, R> handler) {
        this.orderHandler = handler;
        return this;
    }

    public QueryVisitorBuilder<R> setFilterHandler(BiFunction<RecordFilterQuery, Set<R>, R> handler) {
        this.filterHandler = handler;
        return this;
    }

    public QueryVisitorBuilder<R> setQueryHandler(BiFunction<SortQuery, Set<R>, R> handler) {
        this.queryHandler = handler;
        return this;
    }

    public QueryVisitorBuilder<R> setTreeHandler(BiFunction<AppendOperation, Set<R>, R> handler) {
        this.treeHandler = handler;
        return this;
    }

    public QueryVisitorBuilder<R> setJoinHandler(BiFunction<BinaryQuery, Set<R>, R> handler) {
        this.joinHandler = handler;
        return this;
    }

    /**
     * Handlers are passed by position in field order, leaf through join, so this order must match
     * the ReducingVisitor constructor's parameters. Calling build again creates another visitor
     * from the handlers set so far.
     */
    public ReducingVisitor build() {
        return new ReducingVisitor<>(leafHandler, groupingHandler, rawHandler, orderHandler, filterHandler, queryHandler, treeHandler, joinHandler);
    }
}
