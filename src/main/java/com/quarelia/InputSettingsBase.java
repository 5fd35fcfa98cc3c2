package com.quarelia;

/**
 * The kinds of error in loading a project.
 */
public enum InputSettingsBase {
	PROJECT_STORAGE_ERROR(false),
	PROJECT_SECURITY_SETTINGS_ERROR(false),
	PROJECT_NOT_FOUND(false),
	NO_PROJECT_KNOWN_FOR_STORAGE_ID(false),
	SESSION_EXPIRED(true);

	/** Whether the client reloads itself on an error of this kind (a new session after an expired one). */
	private final boolean autoReload;

	InputSettingsBase(boolean autoReload) {
		this.autoReload = autoReload;
	}

	/**
	 * The message of an error of this kind: the code, then the text where one is given.
	 */
	public String formatMessage(String message, boolean withCode) {
		if (message == null || message.isEmpty()) {
			return name();
		}
		return withCode ? name() + ": " + message : message;
	}

	/** The message that the client shows for an error of this kind: its code. */
	public String clientMessage() {
		return formatMessage(null, true);
	}

	/** The message that the client shows for an error of this kind about one project; the id is shown where {@code showId}. */
	public String clientMessage(String projectId, boolean showId) {
		return formatMessage(showId ? projectId : null, true);
	}

	public boolean isAutoReload() {
		return autoReload;
	}

	/** The message that reports an error of this kind to the client, with the given details. */
	public ProjectErrorMessage toErrorMessage(String details) {
		return new ProjectErrorMessage(this, details);
	}
}
