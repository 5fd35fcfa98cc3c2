package com.quarelia;

import java.util.concurrent.atomic.AtomicReference;

import com.quarelia.util.SystemProperties;

/**
 * Switches of the developer tools, each read at start from the system property of its
 * name under {@code quarelia.flags.}: whether the tools are active (a server start turns them
 * on, see WorkspacePaths), whether their menu entries are offered (ActionMenuEntry), the log
 * level of the embedded browser and whether the browser starts with custom switches (BrowserPool).
 */
public class FeatureFlags3 {

	/** The log level under which the embedded browser logs all of its messages. */
	public static final String VERBOSE = "verbose";

	private static final String PREFIX = "quarelia.flags.";

	public static volatile boolean active = read("active");

	public static volatile boolean available = read("available");

	public static volatile boolean useCustomSwitches = read("useCustomSwitches");

	/** The selected log level of the embedded browser ({@link #VERBOSE} or any other name). */
	public static final AtomicReference<String> logLevel = new AtomicReference<String>(SystemProperties.get(PREFIX + "logLevel", ""));

	private static boolean read(final String name) {
		return Boolean.parseBoolean(SystemProperties.get(PREFIX + name, "false"));
	}
}
