package com.quarelia;

/**
 * How much reasoning effort an AI model is asked to spend.
 */
public enum EffortLevel {
	NONE,
	MINIMAL,
	LOW,
	MEDIUM,
	HIGH,
	XHIGH,
	MAX
}
