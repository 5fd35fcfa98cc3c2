package com.quarelia;

import org.cometd.bayeux.server.ServerSession;

/**
 * Logs the failures of the server's remote calls and meta-channel listeners to the remote sessions' log, with the
 * session and the channel that they concern.
 */
public final class JobLogger {

	private JobLogger() {
	}

	public static void logError(final Throwable t) {
		RemoteSessions.LOG.error(String.valueOf(t), t);
	}

	public static void logErrorMessage(final Throwable t, final String message) {
		RemoteSessions.LOG.error(message, t);
	}

	public static void logError(final Throwable t, final ServerSession session, final String channel, final String message) {
		logErrorAt(t, session, channel, message);
	}

	/** Logs the message with the id of the session and, where there is one, the channel. */
	public static void logErrorAt(final Throwable t, final ServerSession session, final String channel, final String message) {
		final String id = session == null ? null : session.getId();
		RemoteSessions.LOG.error(message + " " + id + (channel == null ? "" : " " + channel), t);
	}
}
