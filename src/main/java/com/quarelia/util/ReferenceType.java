package com.quarelia.util;

/**
 * How a reference holds its value: by an internal reference, strongly, or softly so that memory pressure may clear it.
 */
public enum ReferenceType {
	IREF,
	STRONG,
	SOFT;
}
