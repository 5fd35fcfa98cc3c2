package com.quarelia;

/**
 * The marker table that {@link ButtonBinder} reads when it binds a button; null unless set, which
 * keeps the plain path (the button gets its popup menu).
 */
public final class ButtonFlags {

	private static int[] flags;

	private ButtonFlags() {
	}

	public static int[] get() {
		return flags;
	}
}
