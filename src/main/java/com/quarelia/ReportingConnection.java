package com.quarelia;

/**
 * A server connection that can describe its state, for the log of a {@link SyncSession} whose
 * connection failed or timed out.
 */
public interface ReportingConnection {

	String getStatusReport();
}
