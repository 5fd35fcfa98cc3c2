package com.quarelia;

/**
 * A plain push button (the keys of a key pad, "browse" and "open" buttons beside a field): an
 * {@link ActionButton} with a text, or with a text and an icon.
 */
public class KeyButton extends ActionButton {

	public KeyButton(String text) {
		super(text);
	}

	public KeyButton(String text, String iconName) {
		super(text, iconName);
	}

	/** The button takes the font of the form that shows it. */
	public void bindTo(FormPanel form) {
		setFont(form.getFont());
	}
}
