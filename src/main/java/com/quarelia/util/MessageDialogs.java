package com.quarelia.util;

/**
 * The showing and logging of messages of {@link Logger2}, under the name that most of its callers use.
 */
public class MessageDialogs extends Logger2 {

	/** Shows the warning to the user: the same as {@link #showNotice(String, String)}. */
	public static void showWarning(String summary, String detail) {
		showNotice(summary, detail);
	}

	/**
	 * Shows the message over the component unless the same message has been shown before: the same as
	 * {@link #showMessageNoScope(java.awt.Component, String, String)}.
	 */
	public static void showMessageChecked(java.awt.Component c, String summary, String detail) {
		showMessageNoScope(c, summary, detail);
	}
}
