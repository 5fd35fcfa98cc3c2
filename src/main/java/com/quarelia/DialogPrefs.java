package com.quarelia;

/**
 * The preferences of a dialog: the key under which its settings are kept (TabStopPanel hands one to
 * {@link Dialogs#show(Object, Object, Object, Object...)} beside the dialog's buttons).
 */
public class DialogPrefs {

	/** The key of the dialog's settings. */
	public final String key;

	public DialogPrefs(String key) {
		this.key = key;
	}
}
