package com.quarelia.datamodel;

/**
 * What an execute request asks of a workflow: to start or to stop its execution.
 */
public enum ExecuteAction {
	START,
	STOP
}
