package com.quarelia;

/**
 * The kinds of tasks of a data step.
 */
public enum TaskKind2 {
	RECORD_GROUPING
}
