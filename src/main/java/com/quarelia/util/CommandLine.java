package com.quarelia.util;

import java.util.List;

/**
 * The command line that the program was started with, as {@link LaunchOptions} keeps and reads it.
 */
public final class CommandLine {

	private static final CommandLine INSTANCE = new CommandLine();

	private CommandLine() {
	}

	public static CommandLine getInstance() {
		return INSTANCE;
	}

	/** The arguments, in their order. */
	public List<String> getArguments() {
		return LaunchOptions.getArguments();
	}

	/** Whether the option ("-name", "--name" or "-name=value") is given. */
	public boolean hasOption(final String name) {
		return LaunchOptions.getOptions().isSet(name);
	}

	/** The value of the option, or null where it is not given. */
	public String getOptionValue(final String name) {
		return LaunchOptions.getOptions().getValue(name);
	}

	/** Whether the program runs in a console (see {@link ConsoleRedirect#isConsoleMode()}). */
	public static boolean isConsoleMode() {
		return ConsoleRedirect.isConsoleMode();
	}
}
