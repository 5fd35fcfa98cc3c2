package com.quarelia;

/**
 * The formats of the text that a source reads.
 */
public enum SourceFormat {
	DELIMITED,
	JSON,
	XML
}
