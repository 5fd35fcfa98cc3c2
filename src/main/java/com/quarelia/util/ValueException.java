/*
 * Signals a bad value, either from localized text with the offending number and arguments, or from
 * a plain message.
 */
package com.quarelia.util;

public class ValueException extends LocalizedIllegalArgumentException {
	
	private static final long serialVersionUID = 1L;
	
	protected ValueException(LocalizedText text, Number v, Object... args) {
		super(text, v, args);
	}

	public ValueException(String message) {
		super(message);
	}
}
