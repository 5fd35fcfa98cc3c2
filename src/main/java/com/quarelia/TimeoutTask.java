package com.quarelia;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.Callable;

/**
 * Closes the statement of the query of a {@link TimeoutThread}; the thread runs it on the query's executor and
 * gives up on it after a while.
 */
class TimeoutTask implements Callable<Void> {

	final TimeoutThread owner;

	TimeoutTask(TimeoutThread owner) {
		this.owner = owner;
	}

	@Override
	public Void call() throws SQLException {
		final Statement statement = owner.owner.statement;
		if (statement != null) {
			statement.close();
		}
		return null;
	}
}
