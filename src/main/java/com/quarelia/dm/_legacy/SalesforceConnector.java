package com.quarelia.dm._legacy;

/**
 * A connection to Salesforce whose queries are built on its session (SelectQueryTask builds the select query of a
 * table on {@link #connection}). The session is set by whoever opens the connection; none until set.
 */
public class SalesforceConnector {
	/** The session that the connection's queries run on. */
	public SalesforceSession connection;
}
