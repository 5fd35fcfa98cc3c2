package com.quarelia;

/**
 * The command line that the program was started with, as an array of its arguments: the arguments that
 * {@link com.quarelia.util.CommandLine} keeps.
 */
public final class CommandLine {

	private CommandLine() {
	}

	/** The arguments, in their order. */
	public static String[] getArguments() {
		return com.quarelia.util.CommandLine.getInstance().getArguments().toArray(new String[0]);
	}
}
