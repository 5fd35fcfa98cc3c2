package com.quarelia.util;

/**
 * The program's options by name, as the features read them: the options given on the command line
 * ({@link LaunchOptions}), read as text, numbers or switches, with a default where an option is not given.
 */
public final class Options {

	private final LaunchOptions.Options given;

	private Options(final LaunchOptions.Options given) {
		this.given = given;
	}

	/** The options of this run of the program. */
	public static Options get() {
		return new Options(LaunchOptions.getOptions());
	}

	/** Whether the program runs as the restricted edition. */
	public static boolean isRestricted() {
		return AppContext.isRestricted();
	}

	/** Whether the option is given and not switched off ("false", "no", "off" or "0"); "-name" alone switches it on. */
	public boolean isEnabled(final String name) {
		return getBoolean(name, false);
	}

	/** The value of the option, or null where it is not given. */
	public String getString(final String name) {
		return given.getValue(name);
	}

	/** The option as a whole number; the default where it is not given or is no number. */
	public int getInt(final String name, final int defaultValue) {
		final String value = getString(name);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		}
		catch (final NumberFormatException e) {
			return defaultValue;
		}
	}

	/** The option as a switch; the default where it is not given. */
	public boolean getBoolean(final String name, final boolean defaultValue) {
		final String value = getString(name);
		if (value == null) {
			return defaultValue;
		}
		final String v = value.trim().toLowerCase(java.util.Locale.ROOT);
		return !(v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0"));
	}
}
