package com.quarelia;

import java.awt.Component;

/**
 * The message notices under the name that some views use: each step is the one of {@link Dialogs}, which holds them.
 */
public class Notifications {

	private Notifications() {
	}

	/** Shows the message, under the title, over the component. */
	public static void showMessage(Component parent, String title, String message) {
		Dialogs.showMessage(parent, title, message);
	}
}
