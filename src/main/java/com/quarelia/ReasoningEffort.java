/*
 * Lists seven effort constants; their ordinals follow this alphabetical order, so compareTo sorts
 * by name.
 */
package com.quarelia;

public enum ReasoningEffort {
	HIGH,
	LOW,
	MAX,
	MEDIUM,
	MINIMAL,
	NONE,
	XHIGH;
}
