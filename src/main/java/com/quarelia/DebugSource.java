package com.quarelia;

/**
 * The switch of the debug licence source: where it is on, the licence is read from the debug token store
 * (LicenseInfo, LicenseManager). It is off; nothing in the program turns it on.
 */
public final class DebugSource {

	/** Whether the debug licence source is on; null where it is not known. */
	public static Boolean enabled = Boolean.FALSE;

	private DebugSource() {
	}

	public static boolean isEnabled() {
		return enabled != null && enabled.booleanValue();
	}

	/** Whether the debug source is in use. */
	public static boolean isActive() {
		return isEnabled();
	}

	/** Whether the debug source can be used. */
	public static boolean isAvailable() {
		return isEnabled();
	}

	/** Whether only the debug token counts (no fallback to the normal token). */
	public static boolean isStrict() {
		return isEnabled();
	}

	/** Whether the debug source keeps its host details out of view. */
	public static boolean isHidden() {
		return !isEnabled();
	}

	/** Whether this is a debug build: only where the debug source is on. */
	public static boolean isDebugBuild() {
		return isEnabled();
	}

	/** Whether this is a release build: wherever the debug source is off. */
	public static boolean isReleaseBuild() {
		return !isDebugBuild();
	}
}
