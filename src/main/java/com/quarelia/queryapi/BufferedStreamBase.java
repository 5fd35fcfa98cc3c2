/*
 * A typed value bound to a QueryResult2 that adds nothing to TypedValue beyond fixing its source
 * type.
 */
package com.quarelia.queryapi;

abstract class BufferedStreamBase
extends TypedValue<QueryResult2> {
    protected BufferedStreamBase(Column2 column, QueryResult2 result, int index) {
        super(column, result, index);
    }
}
