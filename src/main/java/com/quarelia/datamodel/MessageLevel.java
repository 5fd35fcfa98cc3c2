package com.quarelia.datamodel;

/**
 * The kind of a message shown about a block: an error, a warning, information or a description.
 */
public enum MessageLevel {
	ERROR,
	WARNING,
	INFO,
	DESCRIPTION
}
