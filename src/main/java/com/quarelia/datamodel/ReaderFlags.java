package com.quarelia.datamodel;

/**
 * The flow marker of the file search readers ({@link CachingReader}): its normal value (set) keeps them on the
 * plain path, where useDiskCache picks the writer-backed source.
 */
final class ReaderFlags {

	private static String marker = "";

	private ReaderFlags() {
	}

	static String marker() {
		return marker;
	}

	static void setMarker(String value) {
		marker = value;
	}
}
