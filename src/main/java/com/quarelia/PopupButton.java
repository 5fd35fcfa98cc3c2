package com.quarelia;

public class PopupButton extends ToolButton {

	public PopupButton(String text) {
		super(text);
	}

	/** The delay before the submenu of this button opens; a negative delay keeps it closed. */
	public int delayMs(boolean active) {
		return getDelay();
	}
}
