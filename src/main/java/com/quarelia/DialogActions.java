package com.quarelia;

/**
 * The token that the project actions read before they refresh the tabs of the project: while it is set, each of
 * the tabs is refreshed, not only the first. The standard actions of dialog buttons are {@link DialogConstants}'.
 */
public final class DialogActions {

	private static String token = "";

	private DialogActions() {
	}

	public static String getToken() {
		return token;
	}
}
