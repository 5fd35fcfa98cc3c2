/*
 * An enum of two locations a project can have; UNKNOWN is one of them.
 */
package com.quarelia;

public enum ProjectLocation {
	GITHUB,
	UNKNOWN;
}
