/*
 * REST exception for validation failures. Its constructors hand the message, cause, data or JSON
 * on to RestApiException. copyWith rebuilds the exception with its message and new JSON. Two
 * separate static flags, enabled and active, are shared by all instances and are reached through
 * static accessors.
 */
package com.quarelia.bean.restapi;

import com.google.gson.JsonObject;

public class ValidatingRestException extends RestApiException {
	private static boolean enabled;

	public ValidatingRestException(String message) {
		super(message);
	}

	public ValidatingRestException(String message, Throwable cause) {
		super(message, cause);
	}

	protected ValidatingRestException(String message, JsonObject json) {
		// The null fills the middle argument of the base constructor, so only the message and JSON
		// are passed on.
		super(message, null, json);
	}

	public ValidatingRestException(String message, Throwable cause, Object data) {
		super(message, cause, data);
	}

	@Override
	public RestApiException copyWith(JsonObject json) {
		// The new exception keeps only this message and the given JSON. Any cause or data of this
		// instance is not carried over.
		return new ValidatingRestException(this.getMessage(), json);
	}

	/**
	 * Answers the message for the user: the message of the failed validation.
	 */
	public String getUserMessage() {
		// Returns getMessage unchanged.
		return getMessage();
	}

	static {
		// Sets enabled to true only if it already reads true while the class initializes.
		if (isEnabled()) {
			setEnabled(true);
		}
	}

	public static void setEnabled(boolean enabled) {
		ValidatingRestException.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}

	/**
	 * Independent of enabled. No code shown here reads one flag to set the other.
	 */
	private static boolean active;

	public static boolean isActive() {
		return active;
	}

	public static void setActive(boolean value) {
		active = value;
	}
}
