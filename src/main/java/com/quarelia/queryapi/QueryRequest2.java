/*
 * Specializes the generic lookup to a single-input operation and a criterion, and hands every
 * constructor argument unchanged to the superclass.
 */
package com.quarelia.queryapi;

public final class QueryRequest2 extends AbstractLookup<SingleInputOperation, Criterion> {

    public QueryRequest2(QueryDefinition queryContext, SingleInputOperation input, QueryResultFunction<SingleInputOperation, Criterion> queryResultFunction, Criterion criterion) {
        super(queryContext, input, queryResultFunction, criterion);
    }

}
