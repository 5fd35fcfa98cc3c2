package com.quarelia.datamodel;

/**
 * The relation type values that the data model tells apart.
 */
public enum RelationType {
	FRIENDS
}
