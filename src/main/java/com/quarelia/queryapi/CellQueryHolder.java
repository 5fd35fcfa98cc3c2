/*
 * Holds one cell query node and returns that same instance from every `get` call.
 */
package com.quarelia.queryapi;

public class CellQueryHolder implements QueryNodeSupplier {

    private final QueryNode cellQuery;

    public CellQueryHolder(QueryNode cellQuery) {
        this.cellQuery = cellQuery;
    }

    @Override
    public QueryNode get() {
        return cellQuery;
    }
}
