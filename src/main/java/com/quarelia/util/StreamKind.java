package com.quarelia.util;

/**
 * The stream of a process that is read: its output or its error output.
 */
public enum StreamKind {
	OUTPUT,
	ERROR
}
