package com.quarelia.util;

public class ValueValidationException extends ValidationException {

	/** The validation value. */
	private final String value;

	/**
	 * Build the exception with a given message and value text. 
	 * @param message the message
	 * @param value the value text
	 */
	public ValueValidationException(String message, String value) {
		super(message);
		this.value = value;
	}

	/**
	 * @return value text property
	 */
	public String getValue() {
		return this.value;
	}

}
