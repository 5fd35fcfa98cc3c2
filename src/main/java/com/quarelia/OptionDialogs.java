package com.quarelia;

import java.awt.Component;


/**
 * The option dialogs under the name that some views use: each step is the one of {@link Dialogs}, which holds them.
 */
public class OptionDialogs {

	/** The confirming button of an option dialog. */
	public static final BaseAction2 OK = Dialogs.OK_ACTION;

	/** The cancelling button of an option dialog. */
	public static final BaseAction2 CANCEL = Dialogs.CANCEL_ACTION;

	private OptionDialogs() {
	}

	public static void showMessageDialog(Object parent, String title, String message) {
		Dialogs.showMessageDialog(parent, title, message);
	}

	/**
	 * Ask the user to confirm with the two buttons named; true where the first was pressed. Where the setting that
	 * asks for the confirmation is off, nothing is asked and the step goes on (true).
	 */
	public static boolean confirm(Object parent, String title, String message, Settings3.Flag askSetting, String yes,
			String no) {
		if (askSetting != null && !askSetting.isOn()) {
			return true;
		}
		return Dialogs.confirm(parent, title, message, yes, no);
	}

	/** Ask for a text, the field holding the initial one; null where cancelled. */
	public static String showInputDialog(Object parent, String title, String message, String initial) {
		return Dialogs.showInput(parent, title, message, initial);
	}

	/** Show the panel with one button per action; the action chosen, or null where the dialog was closed. */
	public static BaseAction2 showOptionDialog(Object parent, String title, Component panel, BaseAction2[] actions,
			boolean resizable, DimensionStore sizeStore) {
		return Dialogs.showOptionDialog(parent, title, panel, actions, resizable, sizeStore);
	}
}
