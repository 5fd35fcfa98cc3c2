package com.quarelia.dm;

/**
 * Marker flags that {@link SyncManager} reads while it lists and sizes the prunable images. They hold
 * the values of the plain path: entries that no image tracks are skipped, and a size whose unit is one
 * letter (such as "10B") is read with that one letter.
 */
final class ExportFileSet {

	private static final boolean LENIENT = false;

	private static final boolean STRICT = true;

	private ExportFileSet() {
	}

	static boolean isLenient() {
		return LENIENT;
	}

	static boolean isStrict() {
		return STRICT;
	}
}
