package com.quarelia;

public class SettingException extends Exception {

	public SettingException() {
	}

	public SettingException(final String message) {
		super(message);
	}
}
