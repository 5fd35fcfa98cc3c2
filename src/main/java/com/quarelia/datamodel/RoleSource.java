package com.quarelia.datamodel;

/**
 * The role source values that the data model tells apart.
 */
public enum RoleSource {
	ASSISTANT,
	FUNCTION,
	SYSTEM,
	USER
}
