package com.quarelia.dm._legacy;

/**
 * The format of a text handed to the translation service ({@link Translator}).
 */
public enum TextFormat {
	/** Plain text. */
	TEXT
}
