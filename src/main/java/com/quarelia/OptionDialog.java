package com.quarelia;

import java.awt.Window;

import javax.swing.JComponent;

/**
 * Option dialogs under the name that the updater and the spreadsheet import use: each step is the one of
 * {@link Dialogs}, which holds them.
 */
public class OptionDialog {

	private OptionDialog() {
	}

	/**
	 * Shows the message with one button per action; the action chosen, or null where the dialog was closed. The
	 * dialog starts on the first action, as Dialogs' do; the last argument (an action to start on) is null at the
	 * one caller.
	 */
	public static ActionBase show(Object parent, String title, Object message, ActionBase[] actions, ActionBase initial) {
		return Dialogs.show(parent, title, message, (Object[]) actions);
	}

	/** Asks to confirm with the panel below the message; true where the confirming button was pressed. */
	public static boolean showConfirm(Window parent, String title, String message, String ok, String cancel, JComponent panel) {
		return Dialogs.confirm(parent, title, message, ok, cancel, panel);
	}
}
