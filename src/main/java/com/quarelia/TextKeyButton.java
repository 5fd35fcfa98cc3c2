package com.quarelia;

/**
 * A push button with a text alone (the open button beside a document list).
 */
public class TextKeyButton extends KeyButton {

	public TextKeyButton(String text) {
		super(text);
	}
}
