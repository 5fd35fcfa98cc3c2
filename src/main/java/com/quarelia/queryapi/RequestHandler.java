/*
 * A single-method handler that processes a request over a Connection2 given a TraceNode, and may
 * throw validation or query exceptions.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ValidatingRestException;

public interface RequestHandler {
	void handle(Connection2 con, TraceNode source) throws ValidatingRestException, QueryException;
}
