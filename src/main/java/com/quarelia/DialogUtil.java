package com.quarelia;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import com.quarelia.util.Messages;

/**
 * Small helpers for the application's dialogs: a panel shown with OK and Cancel, a yes/no question, and the
 * preparation of a text field of a dialog.
 */
public class DialogUtil {

	/** The default title and hint of a value chooser's dialog (ValueChooser.getTitle/getHint). */
	public static final String TITLE = Messages.get("Choose");
	public static final String HINT = "";

	private DialogUtil() {
	}

	/**
	 * Shows {@code panel} in a dialog with OK and Cancel, the hint above it; true if OK was chosen. {@code key}
	 * names the panel (the chooser's key).
	 */
	public static boolean showDialog(Component parent, String key, JPanel panel, String title, String hint) {
		panel.setName(key);
		return MessageDialogs.chooseActionsIn(parent, title, hint == null ? "" : hint,
				new BaseAction2[] { MessageDialogs.okAction, MessageDialogs.cancelAction }, null, panel) == MessageDialogs.okAction;
	}

	/**
	 * Asks a yes/no question; true where the user answered yes. {@code setting} is the setting the question
	 * belongs to (AppSettings.DEFAULT_CONFIRM for the general confirmations).
	 */
	public static boolean confirm(Component parent, String title, String message, Object setting, String yes, String no) {
		return ConfirmDialog.confirm(parent, title, message, yes, no);
	}

	/** Prepares a text field of a dialog: its text is selected whenever it gains the focus, to be typed over. */
	public static void prepareField(JTextComponent field) {
		field.addFocusListener(MessageDialogs.focusSelectAll);
	}
}
