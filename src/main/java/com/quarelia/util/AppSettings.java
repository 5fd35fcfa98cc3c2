package com.quarelia.util;

/**
 * The program's settings as its command line gives them (see {@link Launcher#getOption(String)}): an option of
 * the command line is on where it was given.
 */
public final class AppSettings {

	private static final AppSettings INSTANCE = new AppSettings();

	private AppSettings() {
	}

	public static AppSettings getInstance() {
		return INSTANCE;
	}

	/** Whether the program runs without graphics (its dialogs then have no parent window); off unless set. */
	private static boolean applicationNoGraphics;

	public static boolean getApplicationNoGraphics() {
		return applicationNoGraphics;
	}

	public static void setApplicationNoGraphics(final boolean noGraphics) {
		applicationNoGraphics = noGraphics;
	}

	/**
	 * Whether the option is on: where it was given, its value (on without one); else the given default.
	 */
	public boolean getBoolean(final Cookie3 option, final boolean defaultValue) {
		final String value = Launcher.getOption(option.displayName);
		if (value == null) {
			return defaultValue;
		}
		return value.isEmpty() || Boolean.parseBoolean(value);
	}
}
