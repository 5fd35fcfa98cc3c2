package com.quarelia.entity;

/**
 * Who may use a resource of the server: everybody, or only holders of a paid licence.
 */
public enum AccessLevel {
	ALL,
	PAID_ONLY
}
