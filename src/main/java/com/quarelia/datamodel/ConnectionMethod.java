package com.quarelia.datamodel;

/**
 * The connection method values that the data model tells apart.
 */
public enum ConnectionMethod {
	LEGACY,
	OAUTH_REST
}
