package com.quarelia;

import java.awt.Component;

/**
 * The dialog that asks for one line of text, as {@link Dialogs#showInput(Object, Object, Object, Object)} shows it.
 */
public final class TextInputDialog {

	private TextInputDialog() {
	}

	/** Asks for a text, starting from {@code initial}; null where the dialog was cancelled. */
	public static String showInput(Component parent, String title, String message, String initial) {
		return Dialogs.showInput(parent, title, message, initial);
	}
}
