package com.quarelia;

/**
 * Whether lists show pop-up menus: set by the system property {@code quarelia.popups}.
 */
public final class PopupSettings {

	private static final boolean enabled = !"false".equals(System.getProperty("quarelia.popups"));

	private static final boolean anchored = !"false".equals(System.getProperty("quarelia.popups.anchor"));

	private PopupSettings() {
	}

	public static boolean isPopupEnabled() {
		return enabled;
	}

	public static boolean isPopupDisabled() {
		return !enabled;
	}

	/** Whether a drop-down control places its pop-up right below itself rather than at the mouse: set by {@code quarelia.popups.anchor}. */
	public static boolean anchorBelowControl() {
		return anchored;
	}
}
