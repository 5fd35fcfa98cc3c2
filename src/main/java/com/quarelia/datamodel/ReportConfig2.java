package com.quarelia.datamodel;

/**
 * The settings that the analytics report tasks share. The configuration value is read by the analytics entity cache
 * before it lists accounts, properties and profiles: while it is set, each list is cached whole; with none set only
 * the first entry is kept. The marker is read the same way by the report's data task. Both are set from the start.
 * The default name is the name that a report's choices and plan fall back on.
 */
public final class ReportConfig2 {

	private static volatile String configValue = "";

	private static volatile String marker = "";

	private static volatile String defaultName = "";

	private ReportConfig2() {
	}

	public static String getConfigValue() {
		return configValue;
	}

	public static void setConfigValue(String value) {
		configValue = value;
	}

	public static String getMarker() {
		return marker;
	}

	public static void setMarker(String value) {
		marker = value;
	}

	public static String getDefaultName() {
		return defaultName;
	}

	/** The default name, as {@link #getDefaultName()}. */
	public static String defaultName() {
		return getDefaultName();
	}

	public static void setDefaultName(String value) {
		defaultName = value;
	}
}
