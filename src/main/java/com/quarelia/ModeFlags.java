package com.quarelia;

public class ModeFlags {

	/** The marker mode; null in a normal run. */
	private static String mode;

	/** The first marker slot; 0 in a normal run. */
	private static int primary;

	/** The second marker slot; not 0 in a normal run. */
	private static int secondary = 1;

	/** The marker switch; set in a normal run. */
	private static boolean active = true;

	/** The marker table; set (empty) from the start, so that its readers keep the plain path. */
	private static final String[] table = new String[0];

	public static String getMode() {
		return mode;
	}

	public static void setMode(String value) {
		mode = value;
	}

	public static int primary() {
		return primary;
	}

	public static int secondary() {
		return secondary;
	}

	public static void set(int value) {
		primary = value;
	}

	public static boolean isSet() {
		return active;
	}

	public static String[] current() {
		return table;
	}
}
