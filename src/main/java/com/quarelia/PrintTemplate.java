package com.quarelia;

/**
 * The kind of a print export (as {@link TaskType} is that of an image export).
 */
public enum PrintTemplate {
	PRINT;

	/** The print kind, under the name the print options panel reads. */
	public static final PrintTemplate instance = PRINT;
}
