package com.quarelia;

import java.io.Closeable;
import java.util.List;

/**
 * Rows read from a query's result one page after another (QueryResultSet): the result's columns, then each row as a
 * list of its values. Beside {@link RowSource}, the base of a layout's row sizes, which has none of these.
 */
public interface RowSource2 extends Iterable<List<Object>>, Closeable {

	List<RequestContext> getColumns();
}
