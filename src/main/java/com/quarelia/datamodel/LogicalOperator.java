package com.quarelia.datamodel;

/**
 * The logical operator values that the data model tells apart.
 */
public enum LogicalOperator {
	AND
}
