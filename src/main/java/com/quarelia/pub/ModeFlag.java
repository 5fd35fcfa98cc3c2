package com.quarelia.pub;

import com.quarelia.ModeFlags;

/**
 * The marker mode of the program as the classes that import it from here read it: the one that {@link ModeFlags}
 * holds (null in a normal run).
 */
public final class ModeFlag {

	private ModeFlag() {
	}

	public static String get() {
		return ModeFlags.getMode();
	}
}
