package com.quarelia;

/**
 * A state code of the program that a dialog reads before it is shown and moves on once its settings were taken
 * (ConnectionFilterDialog), as the other classes' static state codes.
 */
public final class StatusTracker {

	private static int statusCode;

	private StatusTracker() {
	}

	public static int getStatusCode() {
		return statusCode;
	}

	public static void setState(final int state) {
		statusCode = state;
	}
}
