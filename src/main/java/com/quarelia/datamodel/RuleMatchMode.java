package com.quarelia.datamodel;

/**
 * The rule match mode values that the data model tells apart.
 */
public enum RuleMatchMode {
	ALL
}
