package com.quarelia;

/**
 * A plain push button (the keys of a key pad, "browse" and "open" buttons beside a field): a
 * {@link StyledButton} with a text, or with a text and an icon.
 */
public class KeyButton extends StyledButton {

	public KeyButton(String text) {
		super(text);
	}

	public KeyButton(String text, String iconName) {
		super(text, iconName);
	}
}
