package com.quarelia;

/**
 * Which rows of a table an action applies to.
 */
public enum Scope {
	ALL,
	SELECTED,
	DIRTY
}
