package com.quarelia;

/** Runs the filter command that a choice holds (ActionDispatcher5: the choice's action). */
public final class FilterCommands {

	private FilterCommands() {
	}

	/** Runs the command chosen in the choice, where the chosen item is one; the empty entry runs nothing. */
	public static void run(FilterConverterBase choice) {
		final Object selected = choice.getSelectedItem();
		if (selected instanceof Runnable) {
			((Runnable) selected).run();
		}
	}
}
