package com.quarelia;

/**
 * The questions that the program asks in its windows, under the name that its actions call.
 */
public class Prompts {

	/** Asks a yes/no question over the window; true where the user answered yes. */
	public static boolean confirm(com.quarelia.pub.ActionContext window, String title, String message, String yes, String no) {
		return Dialogs.confirm(window, title, message, yes, no);
	}
}
