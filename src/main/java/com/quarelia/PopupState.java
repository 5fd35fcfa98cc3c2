package com.quarelia;

/**
 * Whether popups are enabled; they are not unless switched on.
 */
public class PopupState {

	private static boolean popupEnabled;

	public static boolean isPopupEnabled() {
		return popupEnabled;
	}

	public static boolean isPopupDisabled() {
		return !popupEnabled;
	}
}
