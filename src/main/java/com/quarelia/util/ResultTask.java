package com.quarelia.util;

abstract public class ResultTask<T> extends Task5<T,Exception> {
	
	private static boolean active;

	private String name;

	/** The name of the task (the document that it loads is named after it); the class's simple name until one is set. */
	public String getName() {
		return name != null ? name : getClass().getSimpleName();
	}

	public void setName(String name) {
		this.name = name;
	}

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
