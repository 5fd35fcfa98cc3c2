/*
 * Row handler that passes each processed batch of rows to a ResultSink, which files it in the
 * given map under the given key through putUnique.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.HashMap;

/*package*/ class ResultSinkQuery extends RowHandler {
    final ResultSink sink;
    final HashMap map;
    final String key;

    ResultSinkQuery( ResultSink sink, QueryNode node, HashMap map, String key ) {
        super(node);
        this.sink = sink;
        this.map = map;
        this.key = key;
    }

    @Override
    void process( ArrayList<ArrayList<Object>> rows ) {
        sink.putUnique( map, key, rows );
    }

}
