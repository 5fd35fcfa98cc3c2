package com.quarelia.datamodel;

/**
 * The email action values that the data model tells apart.
 */
public enum EmailAction {
	ALWAYS,
	NEVER,
	ON_ERROR,
	ON_WARNING_OR_ERROR
}
