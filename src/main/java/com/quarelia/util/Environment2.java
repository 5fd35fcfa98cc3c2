package com.quarelia.util;

/**
 * The Java runtime that the program runs on, as named in error texts and environment summaries
 * (ExceptionTranslator.buildEnvironmentInfo, DateFormatSpec, PatternValidator, DateFunctions).
 */
public class Environment2 {

	/** The runtime of this process. */
	public static final Environment2 current = new Environment2();

	/** The runtime of this process as error texts name it (its version() gives the Java version). */
	public static final Environment2 runtime = current;

	/** The kind of pattern that the date and time forms ask for (PatternChooserPanel's mode). */
	public static final String PATTERN_MODE = "datetime";

	private Environment2() {
	}

	/** Whether the runtime names itself (the "java.runtime.name" property is set). */
	public boolean isActive() {
		return System.getProperty("java.runtime.name") != null;
	}

	public String getName() {
		final String name = System.getProperty("java.runtime.name");
		return name != null ? name : System.getProperty("java.vm.name");
	}

	public String getVersion() {
		return System.getProperty("java.version");
	}

	/** The Java version, as DateFunctions puts it in its error text. */
	public String version() {
		return getVersion();
	}

	/** Name, version and vendor of the runtime. */
	public String getInfo() {
		return getName() + " " + getVersion() + " (" + System.getProperty("java.vendor") + ")";
	}

	public String describe(final boolean brief) {
		return brief ? getVersion() : getInfo();
	}
}
