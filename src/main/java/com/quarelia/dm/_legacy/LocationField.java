package com.quarelia.dm._legacy;

/**
 * A field that a location lookup answers with.
 */
public enum LocationField {
	LATITUDE,
	LONGITUDE
}
