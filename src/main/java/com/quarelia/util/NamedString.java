package com.quarelia.util;

/**
 * A text that is thrown where a name can't be used, such as a model name that does not resolve (NamedText); the
 * catchers read the text and answer with it. Unchecked: the calls it comes out of declare nothing.
 */
public class NamedString extends RuntimeException {

	public final String text;

	public NamedString(final String text) {
		super(text);
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
