package com.quarelia;

/**
 * A button in the program's theme fonts, beside {@link ThemedCheckBox}: the {@link FontAwareButton2} under the
 * name that its users give it.
 */
public class ThemedButton extends FontAwareButton2 {

	public ThemedButton(String text) {
		super(text);
	}
}
