package com.quarelia.dm._legacy;

/** The loop marker of the legacy config-tree import (SelectionBuilder): unset until it is set. */
final class LegacySupport {

	private static String marker;

	private LegacySupport() {
	}

	static String getMarker() {
		return marker;
	}

	static void setMarker(final String value) {
		marker = value;
	}
}
