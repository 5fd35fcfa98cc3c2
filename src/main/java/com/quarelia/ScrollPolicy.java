package com.quarelia;

/**
 * When a scroll pane shows its scroll bar.
 */
public enum ScrollPolicy {
	ALWAYS,
	AS_NEEDED,
	AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE,
	NEVER
}
