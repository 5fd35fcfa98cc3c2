package com.quarelia.datamodel;

/**
 * The term topic mode values that the data model tells apart.
 */
public enum TermTopicMode {
	MULTIPLE
}
