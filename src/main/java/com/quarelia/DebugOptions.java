package com.quarelia;

/**
 * Debug switches of the script functions and of the streaming responses. Each is off unless the
 * system property of its name (with the prefix "quarelia.") turns it on, as for {@link Settings3}.
 */
public final class DebugOptions {

	/** Whether script functions report their runs. */
	public static final Settings3.Flag scripts = new Settings3.Flag("scripts", false);

	/** Whether a streaming response prints the events it receives. */
	public static final boolean printStreamEvents = Boolean.getBoolean("quarelia.printStreamEvents");

	private DebugOptions() {
	}
}
