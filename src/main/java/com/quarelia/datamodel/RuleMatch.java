package com.quarelia.datamodel;

/**
 * The rule match values that the data model tells apart.
 */
public enum RuleMatch {
	ALL,
	ANY
}
