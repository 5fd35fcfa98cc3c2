package com.quarelia;

/**
 * How long the answers of a model should be.
 */
public enum Verbosity {
	LOW,
	MEDIUM,
	HIGH
}
