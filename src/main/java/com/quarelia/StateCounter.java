package com.quarelia;

/**
 * Shared counters and flags that some beans and services keep between calls; all start at 0.
 */
public final class StateCounter {

	private static int value;
	private static int count;
	private static int state;
	private static int flag;

	private StateCounter() {
	}

	public static int get() {
		return value;
	}

	public static void set(int newValue) {
		value = newValue;
	}

	public static int getCount() {
		return count;
	}

	public static void setCount(int newCount) {
		count = newCount;
	}

	public static int getState() {
		return state;
	}

	public static void setState(int newState) {
		state = newState;
	}

	public static int getFlag() {
		return flag;
	}
}
