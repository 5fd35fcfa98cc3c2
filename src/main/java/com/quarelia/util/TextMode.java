package com.quarelia.util;

/**
 * The forms in which {@link TextFormat#apply(String, TextMode)} gives a text.
 */
public enum TextMode {
	/** A column heading made from a field name: its words apart, the first letter in upper case. */
	HEADER
}
