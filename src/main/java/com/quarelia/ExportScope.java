package com.quarelia;

/**
 * The part of a document that an export writes.
 */
public enum ExportScope {
	SELECTION
}
