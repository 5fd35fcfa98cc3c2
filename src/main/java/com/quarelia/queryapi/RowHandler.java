package com.quarelia.queryapi;

import java.util.ArrayList;

/**
 * Processes the rows of a result, holding the {@link QueryNode} it was created for.
 */
abstract class RowHandler {

    final QueryNode source;

    RowHandler(QueryNode source) {
        this.source = source;
    }

    abstract void process(ArrayList<ArrayList<Object>> rows);
}
