package com.quarelia.datamodel;

/**
 * The stream behaviour values that the data model tells apart.
 */
public enum StreamBehaviour {
	BLOCKING,
	STREAMING
}
