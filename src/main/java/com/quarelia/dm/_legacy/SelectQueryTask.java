/*
 * Builds a select query for one name from the connector's connection as a result task, always
 * passing true as the last argument.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ResultTask;

class SelectQueryTask extends ResultTask<String> {

	final SalesforceConnector owner;

	final String name;

	SelectQueryTask(SalesforceConnector owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public String call() throws Exception {
		// owner.connection is read when the task runs, not when it is created.
		return SalesforceHelper.buildSelectQuery(owner.connection, name, true);
	}

}
