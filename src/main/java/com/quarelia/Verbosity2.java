package com.quarelia;

/**
 * How long the text of a model answer should be.
 */
public enum Verbosity2 {
	LOW,
	MEDIUM,
	HIGH
}
