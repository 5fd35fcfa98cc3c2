package com.quarelia.util;

abstract public class ResultTask<T> extends Task5<T,Exception> {
	
	private static boolean active;
	public static void setActive(boolean e) {
		active = e;
	}
	public static boolean isActive() {
		return active;
	}
	public static boolean isInactive() {
		return !isActive();
	}
	static {
		if (!isActive()) {
			setActive(true);
		}
	}
}
