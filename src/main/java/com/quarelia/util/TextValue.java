package com.quarelia.util;

/**
 * A fixed text used as a value, such as a connector style or a function name in a choice list.
 * All the getters answer the text as it was given; it is not localized.
 */
public class TextValue {

	private final String text;

	public TextValue(final String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/** The same as getText(). */
	public String get() {
		return text;
	}

	/** The same as getText(). */
	public String getName() {
		return text;
	}

	/** The same as getText(). */
	public String getKey() {
		return text;
	}

	/** The same as getText(). */
	public String getLabel() {
		return text;
	}

	@Override
	public boolean equals(final Object other) {
		return (other instanceof TextValue) && ((text == null) ? ((TextValue) other).text == null : text.equals(((TextValue) other).text));
	}

	@Override
	public int hashCode() {
		return (text == null) ? 0 : text.hashCode();
	}

	@Override
	public String toString() {
		return text;
	}
}
