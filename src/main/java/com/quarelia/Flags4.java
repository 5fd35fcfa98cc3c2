package com.quarelia;

/**
 * The flags that the menu controllers read before their loops and branches:
 * in a normal run a loop goes on past its first item and a handled menu
 * action returns at once.
 */
public final class Flags4 {

	/** Set when the menus are built without their secondary items. */
	private static volatile boolean secondaryMode = false;

	private Flags4() {
	}

	/** True: the step that the flag guards is taken. */
	public static boolean enabled() {
		return true;
	}

	/** False: the step that the flag guards is skipped. */
	public static boolean disabled() {
		return false;
	}

	/** True: a menu action returns once it is handled and a loop over the items goes on to the end. */
	public static boolean isRcMode() {
		return true;
	}

	/** Whether the menus stop after their first secondary item. */
	public static boolean isSecondaryMode() {
		return secondaryMode;
	}

	public static void setSecondaryMode(boolean secondary) {
		secondaryMode = secondary;
	}
}
