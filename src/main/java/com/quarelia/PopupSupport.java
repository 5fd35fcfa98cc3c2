package com.quarelia;

/**
 * Support for the popups of panel items: whether popups are enabled, which they are not
 * unless switched on.
 */
public class PopupSupport {

	private static boolean popupEnabled;

	public static boolean isPopupEnabled() {
		return popupEnabled;
	}

	public static boolean isPopupDisabled() {
		return !popupEnabled;
	}

	public static void setPopupEnabled(boolean enabled) {
		popupEnabled = enabled;
	}
}
