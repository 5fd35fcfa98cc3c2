package com.quarelia;

import java.awt.Component;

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

	/**
	 * Asks for confirmation and then clears the preferences that the session applies (NodeLookup.applyItem); a
	 * session that keeps no preferences of its own has nothing to clear.
	 */
	public static void applyItem(final Component dialogParent, final Session2 session, final String itemLabel, final DataTable2 context) {
		if (session instanceof PreferenceTarget) {
			NodeLookup.applyItem(dialogParent, (PreferenceTarget) session, itemLabel, context);
		}
	}
}
