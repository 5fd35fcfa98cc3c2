/*
 * Trace entry points for server state revisions. traceAll first passes the environment, revision
 * list and context to TraceWriter, then both methods reach traceImpl, whose body is empty.
 */
package com.quarelia;

import java.util.ArrayList;

public class TraceUtil {

	public static void trace(ServerStateRevision state, String label) {
		traceImpl(state, label);
	}
	
	public static void traceAll(Environment environment, ServerStateRevision state, ArrayList<ServerStateRevision> states, Object context, String label) {
		TraceWriter.write(environment, state, states, context);
		traceImpl(state, label);
	}

	private static void traceImpl(ServerStateRevision state, String label) {
	}
	
}
