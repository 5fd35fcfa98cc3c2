package com.quarelia;

import java.sql.Statement;
import java.util.concurrent.ExecutorService;

import com.quarelia.util.ThreadUtil;

/**
 * A query on a statement: its text, the settings it runs with (debug traces the closing of its statement) and
 * the statement, which a {@link TimeoutThread} closes on the shared executor, giving up after a while.
 */
public class QueryContext {

	/** Closes the statements of the queries (TimeoutTask), one at a time. */
	static final ExecutorService executor = ThreadUtil.newSingleExecutor(QueryContext.class.getSimpleName(), QueryContext.class.getSimpleName());

	/** The settings the query runs with; none traced until others are set. */
	RuntimeConfig settings = new RuntimeConfig();

	/** The text of the query; none until it is set. */
	String query;

	/** The statement the query runs on; none until it is set. */
	Statement statement;

	public void setSettings(RuntimeConfig settings) {
		this.settings = settings;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setStatement(Statement statement) {
		this.statement = statement;
	}
}
