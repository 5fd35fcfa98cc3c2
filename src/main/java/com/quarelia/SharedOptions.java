package com.quarelia;

/** Options that the views of a table share. */
public final class SharedOptions {

	/** Whether a selection in the view selects the same rows in its linked views. */
	public static final OptionValue<Boolean> selectionToggle = new OptionValue<Boolean>("selectionToggle", null, 2, Boolean.FALSE);

	private SharedOptions() {
	}
}
