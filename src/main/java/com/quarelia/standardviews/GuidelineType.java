package com.quarelia.standardviews;

/**
 * How a guideline's label is chosen: automatically, none, a custom text, or from a field.
 */
public enum GuidelineType {
	AUTO,
	NONE,
	CUSTOM,
	BY_FIELD
}
