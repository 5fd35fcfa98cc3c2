package com.quarelia.util;

/**
 * How new header values join those of a response: added where the header has none, replacing the existing ones,
 * or deleting the given lines.
 */
public enum HeaderMergeMode {
	NORMAL,
	REPLACE_EXISTING,
	DELETE_HEADER_LINES
}
