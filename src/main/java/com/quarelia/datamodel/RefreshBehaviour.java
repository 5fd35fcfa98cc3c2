package com.quarelia.datamodel;

/**
 * Whether a script's transaction reads its inputs again from their sources or
 * uses the data that the workflow already holds.
 */
public enum RefreshBehaviour {
	NEVER,
	ALWAYS;

	public static RefreshBehaviour defaultValue() {
		return NEVER;
	}
}
