package com.quarelia;

/**
 * What a tree transform keeps from the original.
 */
public enum ExpansionOptions {
	MAXIMAL,
	PRESERVE_CACHES,
	PRESERVE_CACHES_AND_FIELD_NAMES_FOR_DEQUERY;
}
