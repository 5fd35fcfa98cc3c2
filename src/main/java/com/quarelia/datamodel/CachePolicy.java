package com.quarelia.datamodel;

/**
 * The cache policy values that the data model tells apart.
 */
public enum CachePolicy {
	ALWAYS,
	NONE
}
