package com.quarelia;

/** A menu item that asks for a value in a dialog (DialogMenuSection's item for the logo's resource). */
public class DialogMenuItem extends TextButton {

	public DialogMenuItem(String text) {
		super(text);
	}
}
