package com.quarelia.dm._legacy;

import com.quarelia.util.TaskNode;

import java.sql.Statement;

/**
 * The connection that a table is published through: a connection of a legacy database source that holds one
 * statement at a time ({@link TableSqlRunner} runs its SQL on it).
 */
public class ConnectionHandle extends StatementConnectionHolder<Statement> {

	public ConnectionHandle(AbstractDataSource source, TaskNode pollerControl) {
		super(source, pollerControl);
	}
}
