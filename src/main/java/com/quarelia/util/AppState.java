package com.quarelia.util;

import com.quarelia.FeatureFlags;

import java.awt.GraphicsEnvironment;

/**
 * Whether the application can talk to a user, and whether it is exiting.
 */
public class AppState {

	private static volatile boolean exiting;

	private AppState() {
	}

	/** Set once the application has begun to exit; no dialog is shown from then on. */
	public static void setExiting(final boolean value) {
		exiting = value;
	}

	/** Whether the application runs and has not begun to exit. */
	public static boolean isReady() {
		return !exiting;
	}

	/** Whether the application runs and has not begun to exit, as {@link #isReady()}. */
	public static boolean isActive() {
		return isReady();
	}

	/** Whether a dialog can be shown to a user. */
	public static boolean isInteractive() {
		return !exiting && !GraphicsEnvironment.isHeadless() && FeatureFlags.isInteractive();
	}
}
