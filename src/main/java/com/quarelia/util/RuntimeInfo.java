package com.quarelia.util;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

/**
 * What is known of the runtime that the program runs in: its system properties, and whether the checks made
 * at start may show dialogs.
 */
public final class RuntimeInfo {

	/** Set once a check has shown a blocking message. */
	private static volatile boolean blocked;

	/** Set while a message of a check is shown, so that no other is. */
	private static volatile boolean suppressed;

	/** Whether the program was started in a run mode of its own (a system report names it); none unless set. */
	private static volatile boolean runModeSet;

	/** Whether the program was started with run flags (a system report names them); none unless set. */
	private static volatile boolean runFlags;

	/** This machine's device registration, as the licence holds it (a stand-in: see {@link DeviceRegistration}). */
	public static final DeviceRegistration device = new DeviceRegistration();

	private RuntimeInfo() {
	}

	/** Where the program's flag settings are read from (the system report lists it). */
	public static FlagSettings getFlagSettings() {
		return new FlagSettings(com.quarelia.FeatureFlags.getUserFlagsPath());
	}

	/** The places that the program's flag settings are read from: the folder of the user's flags file, where one is set. */
	public static final class FlagSettings {

		private final String userFlagsPath;

		FlagSettings(final String userFlagsPath) {
			this.userFlagsPath = userFlagsPath;
		}

		/** The folders that the flag settings are read from; empty where no flags file is set. */
		public java.util.List<String> getDirectories() {
			final java.util.List<String> dirs = new java.util.ArrayList<String>();
			if (userFlagsPath != null) {
				final java.io.File folder = new java.io.File(userFlagsPath).getAbsoluteFile().getParentFile();
				if (folder != null) {
					dirs.add(folder.getPath());
				}
			}
			return dirs;
		}
	}

	public static boolean isRunModeSet() {
		return runModeSet;
	}

	public static void setRunModeSet(final boolean value) {
		runModeSet = value;
	}

	public static boolean hasRunFlags() {
		return runFlags;
	}

	public static void setRunFlags(final boolean value) {
		runFlags = value;
	}

	/**
	 * Answers the system property of the runtime, such as its version or the name of the system.
	 */
	public static String getInfo(final String key) {
		return key == null || key.isEmpty() ? null : System.getProperty(key);
	}

	/**
	 * The expiry of the stored licence, as the support report shows it ({@link com.quarelia.ApplicationLauncher#getLicenseDetails()}):
	 * a licence that is missing or not valid counts as expired.
	 */
	public static com.quarelia.ActivatedLicenceExpiryInfo getExpiryInfo() {
		return new com.quarelia.ApplicationLauncher().getLicenseDetails();
	}

	/** The architecture of the system that the runtime runs on, such as amd64. */
	public static String getJavaArch() {
		return System.getProperty("os.arch");
	}

	/** The Java runtime that the program runs in: its home folder. */
	public static String getRuntime() {
		return System.getProperty("java.home");
	}

	/** The folder of the runtime's image (its home folder), as shown in a system report. */
	public static String getImagePath() {
		return getRuntime();
	}

	/** Whether the runtime is the one installed with the program: its home lies in the program's folder. */
	public static boolean isBundledRuntime() {
		final File program = getProgramFile();
		final String runtime = getRuntime();
		if (program == null || runtime == null) {
			return false;
		}
		final File folder = program.isDirectory() ? program : program.getParentFile();
		return folder != null && Paths.get(runtime).toAbsolutePath().normalize().startsWith(folder.toPath().toAbsolutePath().normalize());
	}

	/** The name of the program that runs: the command of this process, else the file of the program's classes. */
	public static String getExecutableName() {
		final String command = ProcessHandle.current().info().command().orElse(null);
		if (command != null) {
			final Path name = Paths.get(command).getFileName();
			return name == null ? command : name.toString();
		}
		final File program = getProgramFile();
		return program == null ? null : program.getName();
	}

	/** When the program's classes (its jar or folder) were last changed; null where that is not known. */
	public static Date getExecutableTimestamp() {
		final File program = getProgramFile();
		if (program == null || !program.exists()) {
			return null;
		}
		return new Date(program.lastModified());
	}

	/** The jar file or folder that the program's classes are loaded from, or null. */
	private static File getProgramFile() {
		try {
			final java.security.CodeSource source = RuntimeInfo.class.getProtectionDomain().getCodeSource();
			return source == null || source.getLocation() == null ? null : new File(source.getLocation().toURI());
		}
		catch (final URISyntaxException | SecurityException | IllegalArgumentException e) {
			return null;
		}
	}

	public static void setBlocked(final boolean value) {
		blocked = value;
	}

	public static void setSuppressed(final boolean value) {
		suppressed = value;
	}

	public static boolean isDisabled() {
		return suppressed;
	}

	/**
	 * Answers whether no message of a check is to be shown now: there is no display, or one is shown.
	 */
	public static boolean isReady() {
		return GraphicsEnvironment.isHeadless() || suppressed;
	}

	/**
	 * Answers whether a check may show a dialog: there is a display, and no message has blocked the start.
	 */
	public static boolean isRunnable() {
		return !GraphicsEnvironment.isHeadless() && !blocked;
	}

	/** Whether the program runs as the desktop application, with a display (see {@link Environment#isDesktop()}). */
	public static boolean isDesktopMode() {
		return Environment.isDesktop();
	}
}
