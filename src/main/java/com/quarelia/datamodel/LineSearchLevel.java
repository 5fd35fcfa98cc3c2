package com.quarelia.datamodel;

/**
 * The line search level values that the data model tells apart.
 */
public enum LineSearchLevel {
	NONE
}
