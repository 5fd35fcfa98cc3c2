package com.quarelia.dm;

/**
 * How a job's filter or connector joins the rows of its column.
 */
public enum JoinMode {
	NONE
}
