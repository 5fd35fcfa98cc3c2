package com.quarelia;

/**
 * The location of the application that the updater works on: the path it was started for.
 */
public final class AppLocation {

	private static volatile String path;

	private AppLocation() {
	}

	/** Sets the path of the application (Updater, before it starts). */
	public static void set(final String appPath) {
		path = appPath;
	}

	/** The path of the application, as last set; null before one is set. */
	public static String get() {
		return path;
	}
}
