package com.quarelia.datamodel;

/**
 * The logical operator values that the data model tells apart.
 */
public enum LogicalOperator {
	AND("and"),
	OR("or");

	/** The operator's text in a match query. */
	public final String code;

	LogicalOperator(final String code) {
		this.code = code;
	}
}
