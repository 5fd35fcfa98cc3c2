package com.quarelia.datamodel;

/**
 * The option flags that {@link SummaryText#createReader} reads and sets: none until one is set.
 */
public final class OptionsHolder {

	private static int[] options;

	private OptionsHolder() {
	}

	public static int[] getOptions() {
		return options;
	}

	public static void setOptions(int[] options) {
		OptionsHolder.options = options;
	}
}
