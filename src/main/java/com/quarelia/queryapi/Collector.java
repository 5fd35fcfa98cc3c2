package com.quarelia.queryapi;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs and cancels the JDBC statements of a query task; a source whose statements need other handling overrides it.
 */
public class Collector {

	/** Runs the given statement text, which returns no result, on the statement. */
	protected void executeStatement(final Statement statement, final String query) throws SQLException {
		statement.execute(query);
	}

	/** Cancels the given query, which runs on the statement. */
	public void cancelQuery(final Statement statement, final String query) throws SQLException {
		statement.cancel();
	}
}
