package com.quarelia.standardviews;

/**
 * How a guideline's label is chosen: automatically, none, a custom text, or from a field.
 */
public enum GuidelineType {
	AUTO,
	NONE,
	CUSTOM,
	BY_FIELD;

	/** The text that names this kind of label, from the messages under "guideline.label." and the kind's name. */
	public String describe() {
		return com.quarelia.util.Messages.get("guideline.label." + name().toLowerCase(java.util.Locale.ROOT));
	}
}
