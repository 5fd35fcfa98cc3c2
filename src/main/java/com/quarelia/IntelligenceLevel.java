package com.quarelia;

/**
 * How capable an AI model profile is.
 */
public enum IntelligenceLevel {
	LOW,
	MEDIUM,
	HIGH
}
