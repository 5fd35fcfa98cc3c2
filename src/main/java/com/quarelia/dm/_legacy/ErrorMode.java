package com.quarelia.dm._legacy;

/**
 * Whether a file source load goes on past a file it cannot read ({@link FileSourceLoader} reads it before its loop and
 * sets it again after): on unless it has been turned off. (util.ErrorMode is another thing, an int mode.)
 */
class ErrorMode {

	private static boolean enforced = true;

	static boolean isEnforced() {
		return enforced;
	}

	static void setEnforced(boolean value) {
		enforced = value;
	}
}
