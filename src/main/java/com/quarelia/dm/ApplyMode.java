package com.quarelia.dm;

/**
 * How a job's step joins the rows of its column: not at all, or always.
 */
public enum ApplyMode {
	NONE,
	ALWAYS
}
