package com.quarelia;

/**
 * How much a model reasons before it answers.
 */
public enum ThinkingLevel {
	NONE,
	MINIMAL,
	LOW,
	MEDIUM,
	HIGH,
	XHIGH,
	MAX
}
