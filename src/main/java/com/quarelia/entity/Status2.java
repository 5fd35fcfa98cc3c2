package com.quarelia.entity;

/**
 * How a save of the admin app's settings ended: wholly, in part, or not at all.
 */
public enum Status2 {
	SUCCESS,
	PARTIAL_SUCCESS,
	FAILURE
}
