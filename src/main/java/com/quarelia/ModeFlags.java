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
}
