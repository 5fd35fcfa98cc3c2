package com.quarelia;

/**
 * Holds the label that the hue category factory reads while it lists its scheme resources and sets once the
 * bean registry is missing (HueCategoryFactory): null until set, so that its loop over the extra resources
 * runs through.
 */
public final class ErrorValue {

	private static String label;

	private ErrorValue() {
	}

	public static String getLabel() {
		return label;
	}

	public static void setLabel(final String label) {
		ErrorValue.label = label;
	}
}
