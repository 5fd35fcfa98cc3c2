package com.quarelia;

/**
 * The kinds of usage events.
 */
public enum UsageEventType {
	WORKFLOW
}
