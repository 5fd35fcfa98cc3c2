package com.quarelia;

/**
 * Which top-level JSON values a {@link JsonTreeBuilder} keeps: only the first, exactly one (a second is an error), or all.
 */
public enum JsonRootScope {
	FIRST,
	SINGLE,
	ALL
}
