package com.quarelia.util;

/**
 * The marker that the decoders of this package (LenDecoder) read while they run. It is set (empty), so that their
 * loops keep the plain path and run to their end.
 */
final class StateMarker {

	private static final String marker = "";

	private StateMarker() {
	}

	/** The marker; set. */
	static String current() {
		return marker;
	}
}
