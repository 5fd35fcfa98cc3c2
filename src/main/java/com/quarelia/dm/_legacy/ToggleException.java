/*
 * Checked exception with the four usual constructors, plus a class-wide enabled flag that
 * setEnabled changes at any time.
 */
package com.quarelia.dm._legacy;

public final class ToggleException extends Exception {
	public ToggleException() {
		super();
	}

	public ToggleException(final String message) {
		super(message);
	}

	public ToggleException(final Throwable cause) {
		super(cause);
	}

	public ToggleException(final String message, final Throwable cause) {
		super(message, cause);
	}

	private static boolean enabled = false;

	public static void setEnabled(final boolean enabled) {
		ToggleException.enabled = enabled;
	}

	static {
		// The field initializer runs first and sets false, so class initialisation always ends
		// with enabled true. Only a later setEnabled(false) turns the flag off.
		if (!ToggleException.isEnabled()) ToggleException.setEnabled(true);
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}
}
