package com.quarelia.datamodel;

/**
 * The weight of a message linked to a result: an error, an important note or a warning.
 */
public enum LinkType2 {
	ERROR,
	IMPORTANT,
	WARNING
}
