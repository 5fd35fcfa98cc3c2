package com.quarelia;

/**
 * The layouts of a text file that a source reads.
 */
public enum TextType {
	DELIMITED,
	FIXED_WIDTH,
	JSON,
	XML
}
