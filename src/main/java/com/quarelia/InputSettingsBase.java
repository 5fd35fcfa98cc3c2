package com.quarelia;

/**
 * The kinds of error in loading a project.
 */
public enum InputSettingsBase {
	PROJECT_STORAGE_ERROR,
	PROJECT_SECURITY_SETTINGS_ERROR,
	PROJECT_NOT_FOUND,
	NO_PROJECT_KNOWN_FOR_STORAGE_ID,
	SESSION_EXPIRED;

	/**
	 * The message of an error of this kind: the code, then the text where one is given.
	 */
	public String formatMessage(String message, boolean withCode) {
		if (message == null || message.isEmpty()) {
			return name();
		}
		return withCode ? name() + ": " + message : message;
	}

	public String toErrorMessage(String details) {
		return formatMessage(details, true);
	}
}
