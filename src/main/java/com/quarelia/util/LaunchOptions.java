package com.quarelia.util;

import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options given on the command line when the desktop program is launched, and the
 * modes they select (batch, quiet). An option is written "-name", "--name" or "-name=value".
 */
public final class LaunchOptions {

	/** Told when the first window of the program has opened. */
	public interface StartupListener {
		void started(Window window, boolean builtin);
	}

	/** Set by an embedding program that wants to know when the program has started. */
	public static volatile StartupListener startupListener;

	private static volatile String[] arguments = new String[0];
	private static volatile Options options = new Options(new String[0]);

	private LaunchOptions() {
	}

	/** Keeps the command line arguments; {@link #init()} reads them. */
	public static void setArguments(final String[] args) {
		arguments = args == null ? new String[0] : args.clone();
		init();
	}

	/** Reads the options from the command line arguments. */
	public static void init() {
		options = new Options(arguments);
	}

	public static Options getOptions() {
		return options;
	}

	/** The command line arguments, in their order. */
	public static java.util.List<String> getArguments() {
		return java.util.Collections.unmodifiableList(java.util.Arrays.asList(arguments));
	}

	/** The first command line argument that is not an option (the file the program was opened with), or null. */
	public static String getFileArgument() {
		for (final String arg : arguments) {
			if (arg != null && !arg.isEmpty() && !arg.startsWith("-")) return arg;
		}
		return null;
	}

	/** Whether the program may talk to a user. */
	public static boolean isInteractive() {
		return AppState.isInteractive();
	}

	/** Whether the program runs a job from the command line and shows no startup prompts. */
	public static boolean isBatch() {
		return options.isSet("batch");
	}

	/** Whether the program asks no optional questions at startup. */
	public static boolean isQuiet() {
		return options.isSet("quiet");
	}

	/** The parsed options of one command line. */
	public static final class Options {

		private final Map<String, String> values = new LinkedHashMap<>();
		private final String error;

		Options(final String[] args) {
			String firstError = null;
			for (final String arg : args) {
				if (arg == null || !arg.startsWith("-")) continue;
				String name = arg.startsWith("--") ? arg.substring(2) : arg.substring(1);
				String value = "";
				final int eq = name.indexOf('=');
				if (eq >= 0) {
					value = name.substring(eq + 1);
					name = name.substring(0, eq);
				}
				if (name.isEmpty()) {
					if (firstError == null) firstError = "Invalid option: " + arg;
					continue;
				}
				values.put(name, value);
			}
			error = firstError;
		}

		public boolean isSet(final String name) {
			return name != null && values.containsKey(name);
		}

		/** The value of the option ("" where it has none), or null where it is not given. */
		public String getValue(final String name) {
			return name == null ? null : values.get(name);
		}

		/** The first fault found in the command line, or null. */
		public String getError() {
			return error;
		}

		/** Places the window as the "geometry" option says (WIDTHxHEIGHT+X+Y, each part optional). */
		public void apply(final Window window) {
			final String geometry = values.get("geometry");
			if (window == null || geometry == null || geometry.isEmpty()) return;
			final java.util.regex.Matcher m = java.util.regex.Pattern
					.compile("(?:(\\d+)x(\\d+))?(?:([+-]\\d+)([+-]\\d+))?").matcher(geometry);
			if (!m.matches()) return;
			if (m.group(1) != null) window.setSize(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
			if (m.group(3) != null) window.setLocation(Integer.parseInt(m.group(3).replace("+", "")),
					Integer.parseInt(m.group(4).replace("+", "")));
		}
	}
}
