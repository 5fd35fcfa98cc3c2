package com.quarelia.standardviews;

/**
 * How a map tile source numbers its tiles in its URLs: x/y/zoom, TMS (y counted from the bottom), or quad keys.
 */
public enum SchemeType {
	XYZ,
	TMS,
	QUAD_KEY
}
