package com.quarelia.datamodel;

/**
 * The execution policies of block types ({@link ExecutionPolicy}).
 */
public enum ExecutionPolicies implements ExecutionPolicy {

	/** The blocks of the type run as other blocks do. */
	STANDARD
}
