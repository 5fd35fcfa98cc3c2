/*
 * Exception for settings, built with or without a message.
 */
package com.quarelia;

public class SettingException extends ApiException2 {

	public SettingException() {
	}

	public SettingException(final String message) {
		super(message);
	}
}
