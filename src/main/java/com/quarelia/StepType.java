package com.quarelia;

/**
 * The kinds of steps of a query.
 */
public enum StepType {
	INSTANCE,
	FILTER,
	AGGREGATE,
	DERIVE,
	VALIDATION
}
