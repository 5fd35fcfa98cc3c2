package com.quarelia.entity;

/**
 * Whether an update through the workflow API succeeded or failed.
 */
public enum UpdateStatus {
	SUCCESS,
	FAIL
}
