package com.quarelia.util;

/**
 * How a list of items is laid out: one per line, or compact.
 */
public enum Layout {
	LIST,
	COMPACT
}
