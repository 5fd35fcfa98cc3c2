package com.quarelia;

/**
 * How a text is split into parts: into words or at a custom separator.
 */
public enum SplitType {
	WORDS,
	CUSTOM
}
