package com.quarelia.util;

/**
 * The command line of a start that runs without the {@link Launcher} (the server's workspace set-up,
 * WorkspacePaths.init): the set of options that the start knows, and its arguments read against them.
 */
public final class StartupConfig {

	private static TraceState options;

	private StartupConfig() {
	}

	/**
	 * Sets the options that the start's command line may hold.
	 */
	public static void setOptions(final TraceState options) {
		StartupConfig.options = options;
	}

	public static TraceState getOptions() {
		return options;
	}

	/**
	 * Reads the arguments against the options set (see {@link #setOptions}); the options given are then answered by
	 * {@link Launcher#getOption(String)}. Arguments that can't be read are reported with the usage text, and refused
	 * where {@code strict}.
	 */
	public static void applyArgs(final String[] args, final boolean strict) {
		final HeaderSource source = new HeaderSource(args);
		if (options != null) {
			options.addOptions(source);
		}
		final CookieJar jar = source.getCookieJar();
		if (jar == null) {
			return;
		}
		try {
			ActivationStatus.getInstance().setIndex(jar.parse(source));
		} catch (final CookieParseException e) {
			System.err.println(e.getMessage());
			System.err.println(jar.toHeader(source, false));
			if (strict) {
				throw new IllegalArgumentException(e.getMessage(), e);
			}
		}
	}
}
