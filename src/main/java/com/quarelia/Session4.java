package com.quarelia;

/**
 * The session that a {@link LogEntry} of a source's message belongs to; the entry keeps it with the message.
 */
public interface Session4 {
}
