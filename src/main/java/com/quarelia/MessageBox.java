package com.quarelia;

/**
 * The messages that the views show, under the name that their widgets call.
 */
public class MessageBox {

	/** Shows the message under the title, over the owner where it is a component (else over the program's window). */
	public static void showMessage(Object owner, String title, String message) {
		Dialogs.showMessage(owner, title, message);
	}
}
