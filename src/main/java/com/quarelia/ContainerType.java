package com.quarelia;

/**
 * The kind of JSON container that a writer is inside: an object or an array.
 */
public enum ContainerType {
	OBJECT,
	ARRAY
}
