/*
 * Static volatile fields make each write visible to later reads on any thread without locking;
 * every method reads or writes one field, with no checks.
 */
package com.quarelia;

/**
 * Run-time markers that the program's classes read and set while they work: held here, in one place.
 */
public class RuntimeState {

	/**
	 * No method here changes state or code, so their getters answer 0.
	 */
	private static volatile int state = 0;

	private static volatile int code = 0;

	private static volatile int flag = 0;

	private static volatile boolean active = true;

	private static volatile boolean enabled = true;

	private static volatile String mode = "";

	private static volatile String token = null;

	private static volatile int[] flags = null;

	public static int getState() {
		return state;
	}

	public static int getCode() {
		return code;
	}

	public static void setFlag(int value) {
		flag = value;
	}

	public static int[] flags() {
		return flags;
	}

	/**
	 * Writes the flags array that flags() returns, not the int state that getState reads.
	 */
	public static void setState(int[] value) {
		flags = value;
	}

	public static boolean isActive() {
		return active;
	}

	public static String token() {
		return token;
	}

	public static void setToken(String value) {
		token = value;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	public static String getMode() {
		return mode;
	}
}
