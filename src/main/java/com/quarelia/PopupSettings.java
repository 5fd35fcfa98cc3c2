package com.quarelia;

/**
 * Whether lists show pop-up menus: set by the system property {@code quarelia.popups}.
 */
public final class PopupSettings {

	private static final boolean enabled = !"false".equals(System.getProperty("quarelia.popups"));

	private PopupSettings() {
	}

	public static boolean isPopupEnabled() {
		return enabled;
	}

	public static boolean isPopupDisabled() {
		return !enabled;
	}
}
