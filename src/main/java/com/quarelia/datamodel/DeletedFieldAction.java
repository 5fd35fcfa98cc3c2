package com.quarelia.datamodel;

/**
 * The deleted field action values that the data model tells apart.
 */
public enum DeletedFieldAction {
	WARNING
}
