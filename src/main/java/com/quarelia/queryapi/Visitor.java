/*
 * Callback interface through which a QueryRequest3 is handed to an implementation.
 */
package com.quarelia.queryapi;

public interface Visitor {
	void visit(QueryRequest3 request);
}
