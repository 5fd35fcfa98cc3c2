package com.quarelia;

/** The programs the application runs as: the desktop program or the server (PlatformMethod names those a method is for). */
public enum Platform {
	DESKTOP,
	SERVER;

	private static int[] flags;

	/** The whole-number screen scale of the UI (at least 1): 2 when the UI is drawn at twice its base size. */
	public static int getDpiScale() {
		return Math.max(1, UiScale.scaleSize(1));
	}

	/**
	 * The display mode of the UI as a whole number: the screen scale it is drawn at (1 at base size). Above 1 the
	 * text components measure their fonts at that scale (ActionTarget).
	 */
	public static int getMode() {
		return getDpiScale();
	}

	public static int[] flags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		Platform.flags = flags;
	}

	/** Whether popups are drawn as lightweight components (see {@link LightWeightPopups}). */
	public static boolean isLightWeight() {
		return LightWeightPopups.isLightWeight();
	}
}
