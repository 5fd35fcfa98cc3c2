package com.quarelia;

/**
 * The dialogs that report errors to the user.
 */
public final class ErrorDialogs {

	private ErrorDialogs() {
	}

	/**
	 * Show an error: its message, and the messages of its causes.
	 */
	public static void show(Object parent, Throwable error) {
		final StringBuilder sb = new StringBuilder();
		for (Throwable t = error; t != null; t = t.getCause() == t ? null : t.getCause()) {
			final String m = t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName();
			if (sb.indexOf(m) < 0) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(m);
			}
		}
		Dialogs.showError(parent, Dialogs.wrap(sb.toString()));
	}

	/**
	 * Show an error message under the given title.
	 */
	public static void show(Object parent, Object title, Object message) {
		Dialogs.showError(parent, title, message);
	}

	public static void showError(Object parent, Object title, Object message, Throwable error) {
		Dialogs.showError(parent, message, title, error);
	}

	public static void showMessage(Object parent, Object title, Object message) {
		Dialogs.showMessage(parent, title, message);
	}

	public static void showInformation(Object parent, Object message) {
		Dialogs.showInformation(parent, message);
	}

	/**
	 * Show the content with the options as its buttons; answers the option chosen, or null where the dialog was closed.
	 */
	public static <T> T showDialog(Object parent, Object title, Object content, Object... options) {
		return Dialogs.showDialog(parent, title, content, options);
	}

	/**
	 * The address of the help on errors; empty where there is none.
	 */
	public static String getDefaultUrl() {
		return Dialogs.getDefaultUrl();
	}

	/**
	 * A link in HTML with the given text, to the given address.
	 */
	public static String makeHyperlink(String text, String address) {
		return "<a href=\"" + (address == null ? "" : address) + "\">" + text + "</a>";
	}
}
