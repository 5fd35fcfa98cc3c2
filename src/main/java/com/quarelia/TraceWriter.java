package com.quarelia;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the server state revisions that a client session holds to the trace log, at the fine level (see
 * {@link TraceUtil#traceAll}).
 */
final class TraceWriter {

	private static final Logger LOG = Logger.getLogger("com.quarelia");

	private TraceWriter() {
	}

	static void write(Environment environment, ServerStateRevision state, ArrayList<ServerStateRevision> states, Object context) {
		if (!LOG.isLoggable(Level.FINE)) {
			return;
		}
		final StringBuilder text = new StringBuilder();
		text.append(state == null ? null : state.uuid).append(" @").append(state == null ? 0 : state.date);
		if (states != null) {
			for (ServerStateRevision s : states) {
				text.append("\n  ").append(s.uuid).append(" @").append(s.date);
			}
		}
		text.append("\n  ").append(context);
		LOG.fine(text.toString());
	}
}
